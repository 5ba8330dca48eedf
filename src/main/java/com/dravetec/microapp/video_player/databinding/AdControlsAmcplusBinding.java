/*
 * Binds ad playback controls that are inflated directly into a caller's ViewGroup, so the
 * binding's root is that parent rather than a view of its own. bind requires a play/pause Button,
 * an AdTimerComponent, a DurationBar and a background View. The casting and close buttons are
 * optional and stay null when absent. A missing required view raises a NullPointerException naming
 * its id.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.DurationBar;
import com.dravetec.microapp.video_player.player.components.adtimer.AdTimerComponent;

public final class AdControlsAmcplusBinding implements ViewBinding {

    /**
     * Private and typed as plain View. For a binding built by inflate, it is the caller-supplied
     * parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Button adPlayPause;

    @NonNull
    public final AdTimerComponent adTimerComponent;

    /**
     * bind stores the unchecked lookup result here, so callers must null-check it, and closeBtn,
     * before use.
     */
    @Nullable
    public final MediaRouteButton castingBtn;

    @Nullable
    public final Button closeBtn;

    @NonNull
    public final DurationBar durationBar;

    @NonNull
    public final View gradientBackgroundView;

    /**
     * Private, so instances come only from bind.
     */
    private AdControlsAmcplusBinding(@NonNull final View rootView, @NonNull final Button adPlayPause, @NonNull final AdTimerComponent adTimerComponent, @Nullable final MediaRouteButton castingBtn, @Nullable final Button closeBtn, @NonNull final DurationBar durationBar, @NonNull final View gradientBackgroundView) {
        this.rootView = rootView;
        this.adPlayPause = adPlayPause;
        this.adTimerComponent = adTimerComponent;
        this.castingBtn = castingBtn;
        this.closeBtn = closeBtn;
        this.durationBar = durationBar;
        this.gradientBackgroundView = gradientBackgroundView;
    }

    @NonNull
    public static AdControlsAmcplusBinding bind(@NonNull View view) {
        int id;

        id = R.id.adPlayPause;
        Button adPlayPause = (Button) ViewBindings.findChildViewById(view, id);
        if (adPlayPause != null) {
            id = R.id.adTimerComponent;
            AdTimerComponent adTimerComponent = (AdTimerComponent) ViewBindings.findChildViewById(view, id);
            if (adTimerComponent != null) {
                // Optional views: not present in every configuration of this layout
                MediaRouteButton castingBtn = (MediaRouteButton) ViewBindings.findChildViewById(view, R.id.castingBtn);
                // The optional lookups pass their ids inline and leave id untouched, so a later
                // failure always reports a required view, never one of these.
                Button closeBtn = (Button) ViewBindings.findChildViewById(view, R.id.closeBtn);

                id = R.id.durationBar;
                DurationBar durationBar = (DurationBar) ViewBindings.findChildViewById(view, id);
                if (durationBar != null) {
                    id = R.id.gradientBackgroundView;
                    // Looked up as a plain View with no cast, so any view type with this id
                    // satisfies it.
                    View gradientBackgroundView = ViewBindings.findChildViewById(view, id);
                    if (gradientBackgroundView != null) {
                        return new AdControlsAmcplusBinding(view, adPlayPause, adTimerComponent, castingBtn, closeBtn, durationBar, gradientBackgroundView);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdControlsAmcplusBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        // The annotation is not enforced at run time. A null parent fails here with the message
        // "parent" instead of inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Merge layout: its views are inflated straight into the parent, which acts as the root
        inflater.inflate(R.layout.ad_controls_amcplus, parent);
        // bind gets the parent, so its lookups search all of the parent's children: the views just
        // added and any the parent already had.
        return bind(parent);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
