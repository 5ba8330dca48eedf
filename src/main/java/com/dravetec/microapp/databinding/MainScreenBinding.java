/*
 * Binds the main screen layout: bottom navigation, a frame, a fragment container, a top bar, a
 * network badge and a notifications view under a constraint-layout root. bind looks each up in
 * that order and builds the binding only when all six are present. A missing child stops the
 * remaining lookups and is reported by resource name in a NullPointerException.
 */
package com.dravetec.microapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.bottom_navigation.BottomNavigationBar;
import com.dravetec.components.network_badge.NetworkConnectionBadge;
import com.dravetec.components.notifications.NotificationsView;
import com.dravetec.components.topBar.TopBar;
import com.dravetec.microapp.ViewIds;

public final class MainScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BottomNavigationBar bottomNavigation;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final NetworkConnectionBadge networkBadge;

    @NonNull
    public final NotificationsView notifications;

    /**
     * Parameter order matches the field declaration order, root first.
     */
    public MainScreenBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final BottomNavigationBar bottomNavigation,
            @NonNull final FrameLayout frame,
            @NonNull final FragmentContainerView fragmentContainer,
            @NonNull final TopBar topBar,
            @NonNull final NetworkConnectionBadge networkBadge,
            @NonNull final NotificationsView notifications
    ) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.frame = frame;
        this.fragmentContainer = fragmentContainer;
        this.topBar = topBar;
        this.networkBadge = networkBadge;
        this.notifications = notifications;
    }

    /**
     * Returns the view that was passed to bind, typed as ConstraintLayout for the ViewBinding
     * contract.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull final View view) {
        // id moves through bottomNavigation, frame, fragmentContainer, topBar, networkBadge,
        // notifications; e.g. if topBar is absent, id stays at ViewIds.topBar, the badge and
        // notifications lookups never run and the throw names the top bar.
        int id = ViewIds.bottomNavigation;
        final BottomNavigationBar bottomNavigation = ViewBindings.findChildViewById(view, id);
        if (bottomNavigation != null) {
            id = ViewIds.frame;
            final FrameLayout frame = ViewBindings.findChildViewById(view, id);
            if (frame != null) {
                id = ViewIds.fragmentContainer;
                final FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, id);
                if (fragmentContainer != null) {
                    id = ViewIds.topBar;
                    final TopBar topBar = ViewBindings.findChildViewById(view, id);
                    if (topBar != null) {
                        id = ViewIds.networkBadge;
                        final NetworkConnectionBadge networkBadge = ViewBindings.findChildViewById(view, id);
                        if (networkBadge != null) {
                            id = ViewIds.notifications;
                            final NotificationsView notifications = ViewBindings.findChildViewById(view, id);
                            if (notifications != null) {
                                // The root cast throws ClassCastException if the view is not a
                                // ConstraintLayout; it runs only after all six lookups succeed.
                                return new MainScreenBinding(
                                        (ConstraintLayout) view,
                                        bottomNavigation,
                                        frame,
                                        fragmentContainer,
                                        topBar,
                                        networkBadge,
                                        notifications
                                );
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name for the message, or throws
        // Resources.NotFoundException if the id has no resource.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
