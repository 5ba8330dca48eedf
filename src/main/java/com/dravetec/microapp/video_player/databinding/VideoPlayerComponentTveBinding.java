/*
 * Binds a video player layout on a ConstraintLayout root. Unlike
 * VideoPlayerComponentAmcplusBinding, it adds a required companion WebView and an optional ad
 * FrameLayout, and has no end-card title, subtitle or closeBtn. The required views are the
 * WebView, fragment container, resume/restart overlay, up-next controls, player wrapper and its
 * LinearLayout container. The ad frame, close button, end-card list and swimlane are optional and
 * stay null when absent. inflate builds the layout and passes the root to bind, which throws a
 * NullPointerException naming the first required id it cannot find.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.swimlane.HorizontalSwimlane;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper;
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls;

public final class VideoPlayerComponentTveBinding implements ViewBinding {

    /**
     * The same object as rootContainer, exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind stores the unchecked lookup result here, so this may be null and callers must test it
     * before use.
     */
    @Nullable
    public final FrameLayout adFrame;

    @Nullable
    public final Button closeButton;

    /**
     * Required and checked first, so a layout without it fails before any other required view is
     * examined.
     */
    @NonNull
    public final WebView companionAdsVebView;

    @NonNull
    public final FragmentContainerView container;

    @Nullable
    public final ListComponent endCardList;

    @Nullable
    public final HorizontalSwimlane endCardSwimlane;

    @NonNull
    public final FrameLayout resumeRestartOverlay;

    @NonNull
    public final UpNextControls upNextControls;

    @NonNull
    public final VideoPlayerWrapper videoPlayerWrapper;

    @NonNull
    public final LinearLayout videoPlayerWrapperContainer;

    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * bind passes arguments in this order, with rootContainer between resumeRestartOverlay and
     * upNextControls.
     */
    private VideoPlayerComponentTveBinding(@NonNull final ConstraintLayout rootView, @Nullable final FrameLayout adFrame, @Nullable final Button closeButton, @NonNull final WebView companionAdsVebView, @NonNull final FragmentContainerView container, @Nullable final ListComponent endCardList, @Nullable final HorizontalSwimlane endCardSwimlane, @NonNull final FrameLayout resumeRestartOverlay, @NonNull final ConstraintLayout rootContainer, @NonNull final UpNextControls upNextControls, @NonNull final VideoPlayerWrapper videoPlayerWrapper, @NonNull final LinearLayout videoPlayerWrapperContainer) {
        this.rootView = rootView;
        this.adFrame = adFrame;
        this.closeButton = closeButton;
        this.companionAdsVebView = companionAdsVebView;
        this.container = container;
        this.endCardList = endCardList;
        this.endCardSwimlane = endCardSwimlane;
        this.resumeRestartOverlay = resumeRestartOverlay;
        this.rootContainer = rootContainer;
        this.upNextControls = upNextControls;
        this.videoPlayerWrapper = videoPlayerWrapper;
        this.videoPlayerWrapperContainer = videoPlayerWrapperContainer;
    }

    @NonNull
    public static VideoPlayerComponentTveBinding bind(@NonNull View view) {
        int id;
        // The optional lookups pass their ids inline and leave id unset, so they never appear in
        // the failure message.
        FrameLayout adFrame = (FrameLayout) ViewBindings.findChildViewById(view, R.id.adFrame);
        Button closeButton = (Button) ViewBindings.findChildViewById(view, R.id.closeButton);

        id = R.id.companionAdsVebView;
        WebView companionAdsVebView = (WebView) ViewBindings.findChildViewById(view, id);
        if (companionAdsVebView != null) {
            id = R.id.container;
            FragmentContainerView container = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
            if (container != null) {
                // The optional end-card views are fetched only once companionAdsVebView and
                // container exist.
                ListComponent endCardList = (ListComponent) ViewBindings.findChildViewById(view, R.id.endCardList);
                HorizontalSwimlane endCardSwimlane = (HorizontalSwimlane) ViewBindings.findChildViewById(view, R.id.endCardSwimlane);

                id = R.id.resumeRestartOverlay;
                FrameLayout resumeRestartOverlay = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (resumeRestartOverlay != null) {
                    // The root is cast again, making rootContainer identical to rootView. A root
                    // that is not a ConstraintLayout throws ClassCastException here.
                    ConstraintLayout rootContainer = (ConstraintLayout) view;

                    id = R.id.upNextControls;
                    UpNextControls upNextControls = (UpNextControls) ViewBindings.findChildViewById(view, id);
                    if (upNextControls != null) {
                        id = R.id.videoPlayerWrapper;
                        VideoPlayerWrapper videoPlayerWrapper = (VideoPlayerWrapper) ViewBindings.findChildViewById(view, id);
                        if (videoPlayerWrapper != null) {
                            id = R.id.videoPlayerWrapperContainer;
                            LinearLayout videoPlayerWrapperContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (videoPlayerWrapperContainer != null) {
                                return new VideoPlayerComponentTveBinding((ConstraintLayout) view, adFrame, closeButton, companionAdsVebView, container, endCardList, endCardSwimlane, resumeRestartOverlay, rootContainer, upNextControls, videoPlayerWrapper, videoPlayerWrapperContainer);
                            }
                        }
                    }
                }
            }
        }
        // For example, with the WebView and container present but resumeRestartOverlay absent, id
        // is R.id.resumeRestartOverlay and its resource name appears in the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VideoPlayerComponentTveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment. The caller adds the returned root wherever it
        // needs it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerComponentTveBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root for bind. addView then
        // attaches it only when requested.
        View root = inflater.inflate(R.layout.video_player_component_tve, parent, false);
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
