/*
 * Binds the two title texts of the title card. The layout is a merge, so inflate adds its views
 * into parent and binds parent itself, and getRoot returns that parent. bind finds cardTitle1,
 * then cardTitle2, and throws a NullPointerException naming the first one it cannot find. Nothing
 * is cast, so any view can serve as the root.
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
 * The title card layout is a merge, so the binding's root is the parent it is inflated into.
 */
public final class TitleCardBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final View rootView;
    @androidx.annotation.NonNull
    public final Text cardTitle1;
    @androidx.annotation.NonNull
    public final Text cardTitle2;

    private TitleCardBinding(View rootView, Text cardTitle1, Text cardTitle2) {
        this.rootView = rootView;
        this.cardTitle1 = cardTitle1;
        this.cardTitle2 = cardTitle2;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TitleCardBinding bind(@androidx.annotation.NonNull View rootView) {
        // The lookups search the views under rootView, not rootView itself.
        int id = ComponentIds.cardTitle1;
        Text cardTitle1 = ViewBindings.findChildViewById(rootView, id);
        if (cardTitle1 != null) {
            id = ComponentIds.cardTitle2;
            Text cardTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (cardTitle2 != null) {
                // Reached only when both titles exist; rootView is kept as given.
                return new TitleCardBinding(rootView, cardTitle1, cardTitle2);
            }
        }
        // If cardTitle1 is found but cardTitle2 is not, id is ComponentIds.cardTitle2 and the
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static TitleCardBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.NonNull ViewGroup parent
    ) {
        // With a parent and no attach flag, the inflater adds the merged titles into parent, as a
        // merge layout requires.
        inflater.inflate(LayoutIds.titleCardLayout, parent);
        // The titles now live in parent, so parent is what gets searched and kept as the root.
        return bind(parent);
    }
}
