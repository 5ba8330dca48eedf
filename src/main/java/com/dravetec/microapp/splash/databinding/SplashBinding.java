/*
 * Wraps an already inflated splash layout, binding its ConstraintLayout root and four required
 * children: loader, image, path view and video view. The class has no inflate method, so callers
 * inflate the layout themselves and pass its root to bind. bind throws a NullPointerException
 * naming the first child it cannot find.
 */
package com.dravetec.microapp.splash.databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.image.Image;
import com.dravetec.components.loader.Loader;
import com.dravetec.components.path.PathView;
import com.dravetec.microapp.splash.SplashViewIds;

public final class SplashBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final Image image;

    @NonNull
    public final Loader loader;

    @NonNull
    public final PathView pathView;

    @NonNull
    public final VideoView videoView;

    /**
     * bind passes arguments in this order: loader, image, pathView, rootContainer, videoView. This
     * differs from the field order.
     */
    public SplashBinding(@NonNull final ConstraintLayout rootView, @NonNull final Loader loader, @NonNull final Image image, @NonNull final PathView pathView, @NonNull final ConstraintLayout rootContainer, @NonNull final VideoView videoView) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.image = image;
        this.loader = loader;
        this.pathView = pathView;
        this.videoView = videoView;
    }

    @NonNull
    public static SplashBinding bind(@NonNull View view) {
        int id;

        id = SplashViewIds.loader;
        Loader loader = (Loader) ViewBindings.findChildViewById(view, id);
        if (loader != null) {
            id = SplashViewIds.image;
            Image image = (Image) ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = SplashViewIds.pathView;
                PathView pathView = (PathView) ViewBindings.findChildViewById(view, id);
                if (pathView != null) {
                    // The root is cast once more, so rootContainer and rootView are the same
                    // ConstraintLayout. The cast comes after the pathView lookup, so a missing
                    // earlier child is reported before a wrong root type is.
                    ConstraintLayout rootContainer = (ConstraintLayout) view;

                    id = SplashViewIds.videoView;
                    VideoView videoView = (VideoView) ViewBindings.findChildViewById(view, id);
                    if (videoView != null) {
                        return new SplashBinding((ConstraintLayout) view, loader, image, pathView, rootContainer, videoView);
                    }
                }
            }
        }
        // id still holds the id of the lookup that returned null. For example, it is
        // SplashViewIds.videoView when only the video view is absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
