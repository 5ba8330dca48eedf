/*
 * Binds the views of an info details card under a ConstraintLayout root. inflate builds the
 * layout, adds it to parent only on request, and passes the new root to bind. bind looks up the
 * seven views in a fixed order and throws naming the first id it cannot find, so a layout that
 * lacks any of them cannot be bound. buttons is a Flow helper, not a drawn view. Extra buttons
 * that the card adds to container are placed by the Flow only once their ids are among its
 * references.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.LayoutIds;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.button.Button;
import com.dravetec.components.progress_view.ProgressBarView;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.ExpandableText;
import com.dravetec.components.text.Text;

/**
 * The views of an info details card. container is the root; buttons lays out the extra buttons
 * that the card adds to container.
 */
public final class InfoDetailsBinding implements ViewBinding {
    /**
     * The root itself; bind casts rootView to it.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout container;
    @androidx.annotation.NonNull
    public final Badge badge;
    @androidx.annotation.NonNull
    public final Subheadings rating;
    @androidx.annotation.NonNull
    public final ExpandableText description;
    @androidx.annotation.NonNull
    public final ProgressBarView progressBar;
    @androidx.annotation.NonNull
    public final Text progressText;
    @androidx.annotation.NonNull
    public final Button playButton;
    /**
     * A Flow positions the views whose ids it references inside the same ConstraintLayout.
     */
    @androidx.annotation.NonNull
    public final Flow buttons;

    private InfoDetailsBinding(ConstraintLayout container, Badge badge, Subheadings rating,
            ExpandableText description, ProgressBarView progressBar, Text progressText,
            Button playButton, Flow buttons) {
        this.container = container;
        this.badge = badge;
        this.rating = rating;
        this.description = description;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.playButton = playButton;
        this.buttons = buttons;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return container;
    }

    @androidx.annotation.NonNull
    public static InfoDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id = ComponentIds.badge;
        Badge badge = ViewBindings.findChildViewById(rootView, id);
        if (badge != null) {
            id = ComponentIds.rating;
            Subheadings rating = ViewBindings.findChildViewById(rootView, id);
            if (rating != null) {
                id = ComponentIds.description;
                ExpandableText description = ViewBindings.findChildViewById(rootView, id);
                if (description != null) {
                    id = ComponentIds.progressBar;
                    ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = ComponentIds.progressText;
                        Text progressText = ViewBindings.findChildViewById(rootView, id);
                        if (progressText != null) {
                            id = ComponentIds.playButton;
                            Button playButton = ViewBindings.findChildViewById(rootView, id);
                            if (playButton != null) {
                                id = ComponentIds.buttons;
                                Flow buttons = ViewBindings.findChildViewById(rootView, id);
                                if (buttons != null) {
                                    // Reached only when all seven views exist. A root that is not
                                    // a ConstraintLayout throws a ClassCastException.
                                    return new InfoDetailsBinding((ConstraintLayout) rootView, badge,
                                            rating, description, progressBar, progressText,
                                            playButton, buttons);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that failed. For example, a layout without playButton throws
        // naming ComponentIds.playButton even if buttons is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static InfoDetailsBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false builds the root's layout params from parent's
        // type without attaching it. The caller can then add it later or let inflate add it.
        View rootView = inflater.inflate(LayoutIds.infoDetailsLayout, parent, false);
        // attachToParent needs a non-null parent, because addView is called on parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Binding the inflated root, not parent, keeps the lookups inside this card.
        return bind(rootView);
    }
}
