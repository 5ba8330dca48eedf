/*
 * Binds the frame views of a screen by id: bind looks for loader, content and container under the
 * given root in that order and stops at the first one missing. The root must be a FrameLayout,
 * because bind casts it. The exception names the id of the lookup that failed.
 */
package com.dravetec.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.loader.Loader;

/**
 * A screen's frame: content holds the screen's own views in container, and the loader sits over
 * it.
 */
public final class BaseFragmentBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;
    @androidx.annotation.NonNull
    public final Loader loader;
    @androidx.annotation.NonNull
    public final FrameLayout content;
    @androidx.annotation.NonNull
    public final FrameLayout container;

    private BaseFragmentBinding(FrameLayout root, Loader loader, FrameLayout content, FrameLayout container) {
        this.rootView = root;
        this.loader = loader;
        this.content = content;
        this.container = container;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static BaseFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is reassigned before each lookup, so after a failure it holds the id that was not
        // found.
        int id = ComponentIds.loader;
        Loader loader = ViewBindings.findChildViewById(rootView, id);
        if (loader != null) {
            id = ComponentIds.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = ComponentIds.container;
                FrameLayout container = ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    // Reached only when all three views were found. A root that is not a
                    // FrameLayout throws a ClassCastException here.
                    return new BaseFragmentBinding((FrameLayout) rootView, loader, content, container);
                }
            }
        }
        // If loader was found but content was not, id is still ComponentIds.content and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
