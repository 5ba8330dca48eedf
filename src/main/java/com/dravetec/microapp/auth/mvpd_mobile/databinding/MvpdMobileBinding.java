/*
 * Holds typed references to the views of a coordinator-layout screen and builds them from an
 * inflated view tree. bind looks up the app bar, back button, search view, details, two lists and
 * toolbar one after another. Each lookup runs only after the previous one succeeded. It either
 * returns a binding with each reference filled or throws, naming the first view it could not find.
 * getRoot hands the root back to code that expects a ViewBinding.
 */
package com.dravetec.microapp.auth.mvpd_mobile.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.details.Details;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.search.SearchComponent;
import com.dravetec.microapp.auth.mvpd_mobile.MvpdViewIds;
import com.google.android.material.appbar.AppBarLayout;

public final class MvpdMobileBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final Details details;

    /**
     * Same object as root: bind fills both from the view passed in, cast to CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ListComponent firstList;

    @NonNull
    public final SearchComponent searchView;

    @NonNull
    public final ListComponent secondList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters run in a different order from the field declarations, with searchView fourth;
     * callers must follow this parameter order, since root and coordinator share a type, as do the
     * two lists, so a swap still compiles.
     */
    public MvpdMobileBinding(
            @NonNull final CoordinatorLayout root,
            @NonNull final AppBarLayout appBar,
            @NonNull final ImageButton backButton,
            @NonNull final SearchComponent searchView,
            @NonNull final Details details,
            @NonNull final CoordinatorLayout coordinator,
            @NonNull final ListComponent firstList,
            @NonNull final ListComponent secondList,
            @NonNull final Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.backButton = backButton;
        this.searchView = searchView;
        this.details = details;
        this.coordinator = coordinator;
        this.firstList = firstList;
        this.secondList = secondList;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static MvpdMobileBinding bind(@NonNull final View view) {
        // id holds the id of the most recent lookup, so when a lookup returns null and control
        // falls out of the nested ifs, it names the view that failed; e.g. with appBar and
        // backButton found but no searchView, id is still MvpdViewIds.searchView at the throw.
        int id = MvpdViewIds.appBar;
        final AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = MvpdViewIds.backButton;
            final ImageButton backButton = ViewBindings.findChildViewById(view, id);
            if (backButton != null) {
                id = MvpdViewIds.searchView;
                final SearchComponent searchView = ViewBindings.findChildViewById(view, id);
                if (searchView != null) {
                    id = MvpdViewIds.details;
                    final Details details = ViewBindings.findChildViewById(view, id);
                    if (details != null) {
                        // The root view itself becomes coordinator; this cast, like the one for
                        // root, throws ClassCastException if the view is not a CoordinatorLayout,
                        // before the list and toolbar lookups run.
                        final CoordinatorLayout coordinator = (CoordinatorLayout) view;
                        id = MvpdViewIds.firstList;
                        final ListComponent firstList = ViewBindings.findChildViewById(view, id);
                        if (firstList != null) {
                            id = MvpdViewIds.secondList;
                            final ListComponent secondList = ViewBindings.findChildViewById(view, id);
                            if (secondList != null) {
                                id = MvpdViewIds.toolbar;
                                final Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                if (toolbar != null) {
                                    return new MvpdMobileBinding(
                                            (CoordinatorLayout) view,
                                            appBar,
                                            backButton,
                                            searchView,
                                            details,
                                            coordinator,
                                            firstList,
                                            secondList,
                                            toolbar
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // an id with no resource throws Resources.NotFoundException instead.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
