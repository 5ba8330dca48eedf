/*
 * Binds an Icon and a Text found inside a ConstraintLayout root. bind looks up each child by id,
 * checking the icon first, and throws naming the first missing one. inflate builds the layout
 * detached, optionally adds it to parent, and binds the inflated view.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.LayoutIds;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

public final class IconTextBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final Icon icon;
    @androidx.annotation.NonNull
    public final Text text;

    public IconTextBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull Icon icon,
            @androidx.annotation.NonNull Text text
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static IconTextBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is updated before each lookup, so if the icon is found but the text is not, the
        // failure message names ComponentIds.text.
        int id = ComponentIds.icon;
        Icon icon = (Icon) ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ComponentIds.text;
            Text text = (Text) ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                // rootView is cast only after both children are found, so a root that is not a
                // ConstraintLayout fails here with a ClassCastException.
                return new IconTextBinding((ConstraintLayout) rootView, icon, text);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static IconTextBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToParent false lets the inflater take layout params from
        // parent without adding the view. Adding happens below only when the caller asks, and the
        // returned view is always what gets bound.
        View rootView = inflater.inflate(LayoutIds.iconTextLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
