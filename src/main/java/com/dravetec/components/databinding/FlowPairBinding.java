/*
 * Binds two Flow helpers, flowStart and flowEnd, to a root View so callers reach them through
 * typed fields. bind looks both up by id and throws if either is absent. inflate adds the pair
 * layout straight into a caller's parent and then binds that parent.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.LayoutIds;

public final class FlowPairBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final View rootView;
    @androidx.annotation.NonNull
    public final Flow flowStart;
    @androidx.annotation.NonNull
    public final Flow flowEnd;

    public FlowPairBinding(
            @androidx.annotation.NonNull View rootView,
            @androidx.annotation.NonNull Flow flowStart,
            @androidx.annotation.NonNull Flow flowEnd
    ) {
        this.rootView = rootView;
        this.flowStart = flowStart;
        this.flowEnd = flowEnd;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FlowPairBinding bind(@androidx.annotation.NonNull View rootView) {
        // The id variable is reassigned just before each lookup, so on failure it still holds the
        // id that was not found. For example, if flowStart is found but flowEnd is not, the
        // exception names ComponentIds.flowEnd.
        int id = ComponentIds.flowStart;
        Flow flowStart = (Flow) ViewBindings.findChildViewById(rootView, id);
        if (flowStart != null) {
            id = ComponentIds.flowEnd;
            Flow flowEnd = (Flow) ViewBindings.findChildViewById(rootView, id);
            if (flowEnd != null) {
                return new FlowPairBinding(rootView, flowStart, flowEnd);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static FlowPairBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.NonNull ViewGroup parent
    ) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is attached to parent here, and bind then runs on parent itself. So rootView
        // is the parent, and both Flow views must turn up among its children.
        inflater.inflate(LayoutIds.flowPairLayout, parent);
        return bind(parent);
    }
}
