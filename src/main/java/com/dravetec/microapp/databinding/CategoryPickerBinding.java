/*
 * Binds a frame-layout screen with an app bar, collapsing toolbar, toolbar, title, category
 * picker, call-to-action, shimmer list and content list. bind resolves those eight children in
 * sequence and stops at the first one absent from the tree. It builds the binding only when all
 * eight are present; otherwise it throws with that view's resource name. The result is a fixed set
 * of references rooted at the given view.
 */
package com.dravetec.microapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.category_picker.mobile.MobileCategoryPicker;
import com.dravetec.components.cta.mobile.MobileCta;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.shimmer.ShimmerListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CategoryPickerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MobileCategoryPicker categoryPicker;

    @NonNull
    public final MobileCta cta;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ShimmerListComponent shimmerList;

    /**
     * Filled from the view with id ViewIds.text, not a category-specific id.
     */
    @NonNull
    public final Text title;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Filled from the view with id ViewIds.categoryList.
     */
    @NonNull
    public final ListComponent list;

    /**
     * Arguments follow this order, which differs from the field declarations; list comes third,
     * straight after appBar.
     */
    public CategoryPickerBinding(
            @NonNull final FrameLayout root,
            @NonNull final AppBarLayout appBar,
            @NonNull final ListComponent list,
            @NonNull final MobileCategoryPicker categoryPicker,
            @NonNull final CollapsingToolbarLayout collapsingToolbar,
            @NonNull final MobileCta cta,
            @NonNull final ShimmerListComponent shimmerList,
            @NonNull final Text title,
            @NonNull final Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.list = list;
        this.categoryPicker = categoryPicker;
        this.collapsingToolbar = collapsingToolbar;
        this.cta = cta;
        this.shimmerList = shimmerList;
        this.title = title;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static CategoryPickerBinding bind(@NonNull final View view) {
        // Order of lookups: appBar, categoryList, categoryPicker, collapsingToolbar, categoryCta,
        // shimmerList, text, toolbar. id is overwritten before each, so after a null result it
        // still names the missing view; e.g. if the shimmer list is absent, id equals
        // ViewIds.shimmerList at the throw and the text and toolbar lookups never run.
        int id = ViewIds.appBar;
        final AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = ViewIds.categoryList;
            final ListComponent list = ViewBindings.findChildViewById(view, id);
            if (list != null) {
                id = ViewIds.categoryPicker;
                final MobileCategoryPicker categoryPicker = ViewBindings.findChildViewById(view, id);
                if (categoryPicker != null) {
                    id = ViewIds.collapsingToolbar;
                    final CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(
                            view,
                            id
                    );
                    if (collapsingToolbar != null) {
                        id = ViewIds.categoryCta;
                        final MobileCta cta = ViewBindings.findChildViewById(view, id);
                        if (cta != null) {
                            id = ViewIds.shimmerList;
                            final ShimmerListComponent shimmerList = ViewBindings.findChildViewById(view, id);
                            if (shimmerList != null) {
                                id = ViewIds.text;
                                final Text title = ViewBindings.findChildViewById(view, id);
                                if (title != null) {
                                    id = ViewIds.toolbar;
                                    final Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                    if (toolbar != null) {
                                        // The cast to FrameLayout throws ClassCastException if the
                                        // view passed in is another type, even when each child was
                                        // found.
                                        return new CategoryPickerBinding(
                                                (FrameLayout) view,
                                                appBar,
                                                list,
                                                categoryPicker,
                                                collapsingToolbar,
                                                cta,
                                                shimmerList,
                                                title,
                                                toolbar
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the numeric id to its resource name for the message; an id unknown to the
        // resources throws Resources.NotFoundException instead.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
