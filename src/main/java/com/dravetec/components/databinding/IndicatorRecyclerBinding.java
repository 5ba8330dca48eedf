/*
 * Binds the views of a layout that holds a RecyclerView, an Indicator, a title Text, a Badge and
 * an overlay View under a ConstraintLayout root. bind checks each id in a fixed order and stops at
 * the first one missing. It then builds the binding with the root passed both as rootView and as
 * container. inflate builds the layout detached from parent, adds it only on request, and binds
 * the result.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.LayoutIds;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.indicator.Indicator;
import com.dravetec.components.text.Text;

public final class IndicatorRecyclerBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final Indicator indicator;
    /**
     * Holds the same object as rootView, since bind passes the cast root into both parameters.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout container;
    /**
     * Filled from the view whose id is ComponentIds.caption, not from an id named title.
     */
    @androidx.annotation.NonNull
    public final Text title;
    @androidx.annotation.NonNull
    public final Badge badge;
    @androidx.annotation.NonNull
    public final View overlay;

    public IndicatorRecyclerBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull RecyclerView recyclerView,
            @androidx.annotation.NonNull Indicator indicator,
            @androidx.annotation.NonNull ConstraintLayout container,
            @androidx.annotation.NonNull Text title,
            @androidx.annotation.NonNull Badge badge,
            @androidx.annotation.NonNull View overlay
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.indicator = indicator;
        this.container = container;
        this.title = title;
        this.badge = badge;
        this.overlay = overlay;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static IndicatorRecyclerBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in this order: recyclerView, indicator, caption, badge, overlay. id always
        // holds the id of the latest lookup. If recyclerView and indicator resolve but caption
        // does not, the exception reports ComponentIds.caption, and badge and overlay are never
        // searched.
        int id = ComponentIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ComponentIds.indicator;
            Indicator indicator = (Indicator) ViewBindings.findChildViewById(rootView, id);
            if (indicator != null) {
                // The root is cast here, partway through the checks. A root that is not a
                // ConstraintLayout throws ClassCastException at this point, even if later views
                // are missing.
                ConstraintLayout container = (ConstraintLayout) rootView;
                id = ComponentIds.caption;
                Text title = (Text) ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = ComponentIds.badge;
                    Badge badge = (Badge) ViewBindings.findChildViewById(rootView, id);
                    if (badge != null) {
                        id = ComponentIds.overlay;
                        // This lookup has no cast, so any view type with this id is accepted as
                        // the overlay.
                        View overlay = ViewBindings.findChildViewById(rootView, id);
                        if (overlay != null) {
                            return new IndicatorRecyclerBinding(
                                    container,
                                    recyclerView,
                                    indicator,
                                    container,
                                    title,
                                    badge,
                                    overlay
                            );
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored id into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static IndicatorRecyclerBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToParent false the inflater only uses parent for layout params. The view is
        // added to parent below only when the caller asks, and the detached view is what gets
        // bound in every case.
        View rootView = inflater.inflate(LayoutIds.indicatorRecyclerLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
