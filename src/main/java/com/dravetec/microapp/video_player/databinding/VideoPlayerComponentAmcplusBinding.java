/*
 * Binds a video player screen on a ConstraintLayout root. A fragment container, a resume/restart
 * overlay, up-next controls and the player wrapper with its LinearLayout container are required.
 * Two close buttons and four end-card views are optional. inflate builds the layout and hands the
 * root to bind, which fetches optional views without checks and required ones in a nested chain.
 * bind throws a NullPointerException named after the first required id missing. Optional fields
 * stay null when the layout lacks them, so callers must check them before use.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper;
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls;

public final class VideoPlayerComponentAmcplusBinding implements ViewBinding {

    /**
     * Private and returned by getRoot. rootContainer refers to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * closeBtn and closeButton come from separate lookups with separate ids. Either, both or
     * neither may be null.
     */
    @Nullable
    public final Button closeBtn;

    @Nullable
    public final Button closeButton;

    @NonNull
    public final FragmentContainerView container;

    /**
     * Each of the four end-card fields is an independent lookup, so one being present says nothing
     * about the others.
     */
    @Nullable
    public final ListComponent endCardList;

    @Nullable
    public final Text endCardSubtitle;

    @Nullable
    public final HorizontalSwimlane endCardSwimlane;

    @Nullable
    public final Text endCardTitle;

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
     * rootContainer comes right after resumeRestartOverlay here, not in field order. bind matches
     * this order, and the paired Text and Button arguments would swap silently if it changed.
     */
    private VideoPlayerComponentAmcplusBinding(@NonNull final ConstraintLayout rootView, @Nullable final Button closeBtn, @Nullable final Button closeButton, @NonNull final FragmentContainerView container, @Nullable final ListComponent endCardList, @Nullable final Text endCardSubtitle, @Nullable final HorizontalSwimlane endCardSwimlane, @Nullable final Text endCardTitle, @NonNull final FrameLayout resumeRestartOverlay, @NonNull final ConstraintLayout rootContainer, @NonNull final UpNextControls upNextControls, @NonNull final VideoPlayerWrapper videoPlayerWrapper, @NonNull final LinearLayout videoPlayerWrapperContainer) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.closeButton = closeButton;
        this.container = container;
        this.endCardList = endCardList;
        this.endCardSubtitle = endCardSubtitle;
        this.endCardSwimlane = endCardSwimlane;
        this.endCardTitle = endCardTitle;
        this.resumeRestartOverlay = resumeRestartOverlay;
        this.rootContainer = rootContainer;
        this.upNextControls = upNextControls;
        this.videoPlayerWrapper = videoPlayerWrapper;
        this.videoPlayerWrapperContainer = videoPlayerWrapperContainer;
    }

    @NonNull
    public static VideoPlayerComponentAmcplusBinding bind(@NonNull View view) {
        // Only required ids are stored here. Optional lookups pass their ids inline, so they never
        // appear in the error message.
        int id;
        // These run before the required chain, even when a required view later turns out missing.
        Button closeBtn = (Button) ViewBindings.findChildViewById(view, R.id.closeBtn);
        Button closeButton = (Button) ViewBindings.findChildViewById(view, R.id.closeButton);

        id = R.id.container;
        FragmentContainerView container = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (container != null) {
            // End-card views are fetched only once container is found. The title and subtitle ids
            // are R.id.end_card_title and R.id.end_card_subtitle, not camelCase like their field
            // names.
            ListComponent endCardList = (ListComponent) ViewBindings.findChildViewById(view, R.id.endCardList);
            Text endCardSubtitle = (Text) ViewBindings.findChildViewById(view, R.id.end_card_subtitle);
            HorizontalSwimlane endCardSwimlane = (HorizontalSwimlane) ViewBindings.findChildViewById(view, R.id.endCardSwimlane);
            Text endCardTitle = (Text) ViewBindings.findChildViewById(view, R.id.end_card_title);

            id = R.id.resumeRestartOverlay;
            FrameLayout resumeRestartOverlay = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (resumeRestartOverlay != null) {
                // The root is cast again, so rootContainer is identical to rootView. A root that
                // is not a ConstraintLayout throws ClassCastException here, after container and
                // resumeRestartOverlay were found.
                ConstraintLayout rootContainer = (ConstraintLayout) view;

                id = R.id.upNextControls;
                UpNextControls upNextControls = (UpNextControls) ViewBindings.findChildViewById(view, id);
                if (upNextControls != null) {
                    id = R.id.videoPlayerWrapper;
                    VideoPlayerWrapper videoPlayerWrapper = (VideoPlayerWrapper) ViewBindings.findChildViewById(view, id);
                    if (videoPlayerWrapper != null) {
                        // This is the last required lookup. For example, if everything else
                        // resolves but this view is missing, the message names
                        // R.id.videoPlayerWrapperContainer.
                        id = R.id.videoPlayerWrapperContainer;
                        LinearLayout videoPlayerWrapperContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (videoPlayerWrapperContainer != null) {
                            return new VideoPlayerComponentAmcplusBinding((ConstraintLayout) view, closeBtn, closeButton, container, endCardList, endCardSubtitle, endCardSwimlane, endCardTitle, resumeRestartOverlay, rootContainer, upNextControls, videoPlayerWrapper, videoPlayerWrapperContainer);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VideoPlayerComponentAmcplusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerComponentAmcplusBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the returned view is the layout root passed to bind. It is added
        // to parent by hand only when attachToParent is true.
        View root = inflater.inflate(R.layout.video_player_component_amcplus, parent, false);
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
