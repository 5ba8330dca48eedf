/*
 * Binds a constraint-layout screen of a tab bar, a title and a ViewPager2, created either from an
 * existing view with bind or by inflating the tab pager layout first. Each inflate overload
 * finishes in bind, which throws with the first missing view's resource name.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dravetec.components.tabBar.TabBar;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class TabPagerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabBar tabBar;

    @NonNull
    public final Text title;

    /**
     * Parameter order is tabBar, title, pager, not the field order.
     */
    public TabPagerBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final TabBar tabBar,
            @NonNull final Text title,
            @NonNull final ViewPager2 pager
    ) {
        this.root = root;
        this.tabBar = tabBar;
        this.title = title;
        this.pager = pager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull final View view) {
        // Lookups go tab bar, text, pager; e.g. a tree without the pager leaves id at
        // ViewIds.pager for the throw.
        int id = ViewIds.tabBar;
        final TabBar tabBar = ViewBindings.findChildViewById(view, id);
        if (tabBar != null) {
            // The title is found under the shared ViewIds.text id.
            id = ViewIds.text;
            final Text title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = ViewIds.pager;
                final ViewPager2 pager = ViewBindings.findChildViewById(view, id);
                if (pager != null) {
                    return new TabPagerBinding(
                            (ConstraintLayout) view,
                            tabBar,
                            title,
                            pager
                    );
                }
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull final LayoutInflater inflater) {
        // Null parent and no attach: the root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attach
    ) {
        // attachToRoot is false so the returned view is the layout root for bind; parent only
        // supplies layout params here, and parent must be non-null when attach is true.
        final View root = inflater.inflate(LayoutIds.tabPager, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }
}
