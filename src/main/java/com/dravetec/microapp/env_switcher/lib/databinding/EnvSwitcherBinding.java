/*
 * Binds the EnvSwitcher layout: a LinearLayout root holding two check boxes, a button, an image, a
 * progress bar and a radio group, each kept in a final field. inflate builds
 * EnvSwitcherLayouts.layoutId and forwards the root to bind. bind resolves the six children in a
 * fixed order and throws a NullPointerException naming the first one not found. The one-argument
 * inflate gives an unattached root.
 */
package com.dravetec.microapp.env_switcher.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.microapp.env_switcher.lib.EnvSwitcherLayouts;
import com.dravetec.microapp.env_switcher.lib.EnvSwitcherViewIds;

public final class EnvSwitcherBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final CheckBox secondCheckBox;

    /**
     * Parameters come in a different order from the fields, with the two CheckBox arguments first
     * and fourth. bind must keep this order, or firstCheckBox and secondCheckBox swap without any
     * compile error.
     */
    public EnvSwitcherBinding(@NonNull final LinearLayout rootView, @NonNull final CheckBox firstCheckBox, @NonNull final Button actionButton, @NonNull final ImageView iconImage, @NonNull final CheckBox secondCheckBox, @NonNull final ProgressBar progressBar, @NonNull final RadioGroup radioGroup) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstCheckBox = firstCheckBox;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.radioGroup = radioGroup;
        this.secondCheckBox = secondCheckBox;
    }

    @NonNull
    public static EnvSwitcherBinding bind(@NonNull View view) {
        // Reassigned before each lookup, so after a miss it names the view that was not found.
        int id;

        id = EnvSwitcherViewIds.firstCheckBox;
        CheckBox firstCheckBox = (CheckBox) ViewBindings.findChildViewById(view, id);
        if (firstCheckBox != null) {
            id = EnvSwitcherViewIds.actionButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = EnvSwitcherViewIds.iconImage;
                ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                if (iconImage != null) {
                    id = EnvSwitcherViewIds.secondCheckBox;
                    CheckBox secondCheckBox = (CheckBox) ViewBindings.findChildViewById(view, id);
                    if (secondCheckBox != null) {
                        id = EnvSwitcherViewIds.progressBar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                        if (progressBar != null) {
                            id = EnvSwitcherViewIds.radioGroup;
                            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, id);
                            if (radioGroup != null) {
                                // Reached only when all six lookups succeed. The root cast
                                // requires the inflated layout's top view to be a LinearLayout.
                                return new EnvSwitcherBinding((LinearLayout) view, firstCheckBox, actionButton, iconImage, secondCheckBox, progressBar, radioGroup);
                            }
                        }
                    }
                }
            }
        }
        // For example, if both check boxes and the button resolve but iconImage does not, id
        // equals EnvSwitcherViewIds.iconImage here and the message carries that resource's name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EnvSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false never reaches addView, so no parent is needed,
        // but the root's layout attributes get no parent to produce layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EnvSwitcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(EnvSwitcherLayouts.layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
