/*
 * Binds a text screen whose root is a NestedScrollView holding a LinearLayout and four Text views.
 * inflate builds TextActionLayouts.layoutId and forwards the root to bind. bind resolves
 * contentLayout first and then the Text views, throwing a NullPointerException named after the
 * first missing id. The binding keeps only final view references.
 */
package com.dravetec.microapp.textaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.text.Text;
import com.dravetec.microapp.textaction.TextActionLayouts;
import com.dravetec.microapp.textaction.TextActionViewIds;

public final class TextActionBinding implements ViewBinding {

    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final Text bodyText;

    @NonNull
    public final Text footerText;

    @NonNull
    public final Text subtitleText;

    @NonNull
    public final Text titleText;

    /**
     * bind passes the four Text arguments in this exact order. They share one type, so reordering
     * either side would compile and bind the wrong views.
     */
    public TextActionBinding(@NonNull final NestedScrollView rootView, @NonNull final LinearLayout contentLayout, @NonNull final Text bodyText, @NonNull final Text footerText, @NonNull final Text subtitleText, @NonNull final Text titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public static TextActionBinding bind(@NonNull View view) {
        // Holds the id of the current lookup so the failure path can report which view is missing.
        int id;

        id = TextActionViewIds.contentLayout;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = TextActionViewIds.bodyText;
            Text bodyText = (Text) ViewBindings.findChildViewById(view, id);
            if (bodyText != null) {
                id = TextActionViewIds.footerText;
                Text footerText = (Text) ViewBindings.findChildViewById(view, id);
                if (footerText != null) {
                    id = TextActionViewIds.subtitleText;
                    Text subtitleText = (Text) ViewBindings.findChildViewById(view, id);
                    if (subtitleText != null) {
                        id = TextActionViewIds.titleText;
                        Text titleText = (Text) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            // The root cast needs the layout's top view to be a NestedScrollView.
                            // Any other type throws ClassCastException, but only after all
                            // children are found.
                            return new TextActionBinding((NestedScrollView) view, contentLayout, bodyText, footerText, subtitleText, titleText);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TextActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout attributes have no
        // parent to produce layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is false, so this returns the layout's own root rather than the parent, and
        // bind searches that root. It is attached by hand below only when requested.
        View root = inflater.inflate(TextActionLayouts.layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
