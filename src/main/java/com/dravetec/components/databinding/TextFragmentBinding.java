/*
 * Binds a text screen's TextView and standard Button under a LinearLayout root. bind finds text,
 * then button, and throws a NullPointerException naming the first id it cannot find. There is no
 * inflate here, so the caller must inflate the layout and pass its root to bind.
 */
package com.dravetec.components.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;

public final class TextFragmentBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;
    @androidx.annotation.NonNull
    public final TextView text;
    @androidx.annotation.NonNull
    public final Button button;

    private TextFragmentBinding(LinearLayout rootView, TextView text, Button button) {
        this.rootView = rootView;
        this.text = text;
        this.button = button;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TextFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
        int id = ComponentIds.text;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
            id = ComponentIds.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button != null) {
                // Reached only when both views exist. A root that is not a LinearLayout throws a
                // ClassCastException.
                return new TextFragmentBinding((LinearLayout) rootView, text, button);
            }
        }
        // id is ComponentIds.button only when text was found and button was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
