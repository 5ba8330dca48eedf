/*
 * Binds a constraint-layout header made of an app bar, a collapsing toolbar with its title and
 * container, a list and a toolbar. bind fetches these six children in a fixed sequence and returns
 * a binding only when none is missing. The first absent view ends the sequence, and its resource
 * name goes into the thrown exception.
 */
package com.dravetec.microapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingHeaderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ListComponent list;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Text title;

    /**
     * Constructor order is root, appBar, collapsingToolbar, title, container, list, toolbar, which
     * differs from the field order; title comes before container.
     */
    public CollapsingHeaderBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final AppBarLayout appBar,
            @NonNull final CollapsingToolbarLayout collapsingToolbar,
            @NonNull final Text title,
            @NonNull final LinearLayout container,
            @NonNull final ListComponent list,
            @NonNull final Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.title = title;
        this.container = container;
        this.list = list;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CollapsingHeaderBinding bind(@NonNull final View view) {
        // id is reassigned before each of the six lookups, so when one returns null the throw
        // below reports that id; e.g. a missing container leaves id at ViewIds.collapsingContainer
        // and skips the list and toolbar lookups.
        int id = ViewIds.appBar;
        final AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = ViewIds.collapsingToolbar;
            final CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, id);
            if (collapsingToolbar != null) {
                id = ViewIds.collapsingTitle;
                final Text title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = ViewIds.collapsingContainer;
                    final LinearLayout container = ViewBindings.findChildViewById(view, id);
                    if (container != null) {
                        // The list uses the shared ViewIds.list id, which the image card and title
                        // details bindings also look up.
                        id = ViewIds.list;
                        final ListComponent list = ViewBindings.findChildViewById(view, id);
                        if (list != null) {
                            id = ViewIds.toolbar;
                            final Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                            if (toolbar != null) {
                                // Casting the root to ConstraintLayout throws ClassCastException
                                // if the view is of another type.
                                return new CollapsingHeaderBinding(
                                        (ConstraintLayout) view,
                                        appBar,
                                        collapsingToolbar,
                                        title,
                                        container,
                                        list,
                                        toolbar
                                );
                            }
                        }
                    }
                }
            }
        }
        // The name comes from the view's resources; an id without a resource entry raises
        // Resources.NotFoundException instead of this NullPointerException.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
