/*
 * Binds the ten views of a sections bar layout, among them the title, subtitle, label and caption
 * texts, the divider, separator and spacer views, and a SectionsBar, under a ConstraintLayout
 * root. bind resolves each child by id in a fixed order, and the first one missing ends the search
 * with an exception naming it. The cast root is passed as both rootView and container, so the two
 * fields hold one object. inflate builds the layout without attaching it, optionally adds it to
 * parent, then binds it.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.LayoutIds;
import com.dravetec.components.sections_bar.SectionsBar;
import com.dravetec.components.text.Text;

public final class SectionsBarBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final Text title;
    /**
     * Holds the same ConstraintLayout as rootView, since bind passes the cast root to both.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout container;
    @androidx.annotation.NonNull
    public final View separator;
    @androidx.annotation.NonNull
    public final Text subtitle;
    @androidx.annotation.NonNull
    public final SectionsBar sectionsBar;
    @androidx.annotation.NonNull
    public final View spacer;
    @androidx.annotation.NonNull
    public final Text label;
    @androidx.annotation.NonNull
    public final Text caption;

    public SectionsBarBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull View divider,
            @androidx.annotation.NonNull Text title,
            @androidx.annotation.NonNull ConstraintLayout container,
            @androidx.annotation.NonNull View separator,
            @androidx.annotation.NonNull Text subtitle,
            @androidx.annotation.NonNull SectionsBar sectionsBar,
            @androidx.annotation.NonNull View spacer,
            @androidx.annotation.NonNull Text label,
            @androidx.annotation.NonNull Text caption
    ) {
        this.rootView = rootView;
        this.divider = divider;
        this.title = title;
        this.container = container;
        this.separator = separator;
        this.subtitle = subtitle;
        this.sectionsBar = sectionsBar;
        this.spacer = spacer;
        this.label = label;
        this.caption = caption;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SectionsBarBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups go in this order: divider, title, separator, subtitle, sectionsBar, spacer,
        // label, caption. id is overwritten before each one. If everything up to sectionsBar
        // resolves but spacer is missing, the exception names ComponentIds.spacer, and label and
        // caption are never searched.
        int id = ComponentIds.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = ComponentIds.title;
            Text title = (Text) ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                // The root is cast here, after only divider and title have been found. A root that
                // is not a ConstraintLayout throws ClassCastException at this point, whether or
                // not later views exist.
                ConstraintLayout container = (ConstraintLayout) rootView;
                id = ComponentIds.separator;
                View separator = ViewBindings.findChildViewById(rootView, id);
                if (separator != null) {
                    id = ComponentIds.subtitle;
                    Text subtitle = (Text) ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = ComponentIds.sectionsBar;
                        SectionsBar sectionsBar = (SectionsBar) ViewBindings.findChildViewById(rootView, id);
                        if (sectionsBar != null) {
                            id = ComponentIds.spacer;
                            View spacer = ViewBindings.findChildViewById(rootView, id);
                            if (spacer != null) {
                                id = ComponentIds.label;
                                Text label = (Text) ViewBindings.findChildViewById(rootView, id);
                                if (label != null) {
                                    id = ComponentIds.caption;
                                    Text caption = (Text) ViewBindings.findChildViewById(rootView, id);
                                    if (caption != null) {
                                        // container appears twice because the same cast root fills
                                        // both the rootView and container parameters.
                                        return new SectionsBarBinding(
                                                container,
                                                divider,
                                                title,
                                                container,
                                                separator,
                                                subtitle,
                                                sectionsBar,
                                                spacer,
                                                label,
                                                caption
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. id still holds that lookup's id, and
        // getResourceName turns it into the full resource name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static SectionsBarBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent supplies layout params only, because attachToParent is handled separately below.
        // The inflated view, not parent, is always what bind receives.
        View rootView = inflater.inflate(LayoutIds.sectionsBarLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
