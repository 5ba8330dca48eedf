/*
 * Binds a layout whose ConstraintLayout root holds a WebView, exposing both through final fields.
 * inflate builds LayoutIds.webView and passes the root to bind. bind requires a child with id
 * ViewIds.webView and otherwise throws a NullPointerException naming that id.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class WebViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final WebView webView;

    public WebViewBinding(@NonNull final ConstraintLayout rootView, @NonNull final ConstraintLayout containerLayout, @NonNull final WebView webView) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.webView = webView;
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View view) {
        int id;
        // containerLayout is the root view itself, not a separate child, so rootView and
        // containerLayout reference the same object. A root that is not a ConstraintLayout throws
        // ClassCastException here, before the WebView lookup.
        ConstraintLayout containerLayout = (ConstraintLayout) view;

        id = ViewIds.webView;
        WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
        if (webView != null) {
            return new WebViewBinding((ConstraintLayout) view, containerLayout, webView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflates detached and attaches with addView only when asked, so the returned root has no
        // parent when attachToParent is false.
        View root = inflater.inflate(LayoutIds.webView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
