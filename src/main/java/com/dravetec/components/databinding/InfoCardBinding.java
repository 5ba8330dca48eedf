/*
 * Binds the title and value texts of the info card. The layout is a merge, so inflate adds its
 * views straight into parent and then binds parent. getRoot therefore returns that parent, not a
 * view the card owns. bind finds title, then value, and throws naming the first one it cannot
 * find.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.LayoutIds;
import com.dravetec.components.text.Text;

/**
 * The info card layout is a merge, so the binding's root is the parent it is inflated into.
 */
public final class InfoCardBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final View rootView;
    @androidx.annotation.NonNull
    public final Text title;
    @androidx.annotation.NonNull
    public final Text value;

    private InfoCardBinding(View rootView, Text title, Text value) {
        this.rootView = rootView;
        this.title = title;
        this.value = value;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static InfoCardBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup searches the views under rootView, not rootView itself.
        int id = ComponentIds.title;
        Text title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = ComponentIds.value;
            Text value = ViewBindings.findChildViewById(rootView, id);
            if (value != null) {
                return new InfoCardBinding(rootView, title, value);
            }
        }
        // Runs only after a failed lookup; id is that lookup's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static InfoCardBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.NonNull ViewGroup parent
    ) {
        // With a parent and no attach flag, the inflater attaches the merged views to parent,
        // which a merge layout requires.
        inflater.inflate(LayoutIds.infoCardLayout, parent);
        // The ids are looked up in parent, which now holds the card's views.
        return bind(parent);
    }
}
