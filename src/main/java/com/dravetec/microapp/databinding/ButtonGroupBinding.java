/*
 * Binds a constraint-layout group of a button, list, group and title, either from an existing view
 * via bind or by inflating the button group layout first via inflate. Both inflate overloads end
 * in bind, which looks the children up in a fixed order and throws naming the first one missing.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class ButtonGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final ListComponent list;

    @NonNull
    public final Group group;

    @NonNull
    public final Text title;

    public ButtonGroupBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final Button button,
            @NonNull final ListComponent list,
            @NonNull final Group group,
            @NonNull final Text title
    ) {
        this.root = root;
        this.button = button;
        this.list = list;
        this.group = group;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonGroupBinding bind(@NonNull final View view) {
        // Lookups run button, list, group, title; id tracks the current one, so the throw after
        // the nested ifs reports whichever view was missing first.
        int id = ViewIds.groupButton;
        final Button button = ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ViewIds.groupList;
            final ListComponent list = ViewBindings.findChildViewById(view, id);
            if (list != null) {
                id = ViewIds.groupContainer;
                final Group group = ViewBindings.findChildViewById(view, id);
                if (group != null) {
                    id = ViewIds.groupTitle;
                    final Text title = ViewBindings.findChildViewById(view, id);
                    if (title != null) {
                        return new ButtonGroupBinding(
                                (ConstraintLayout) view,
                                button,
                                list,
                                group,
                                title
                        );
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message ends with the resource name of
        // that view's id.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ButtonGroupBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates without a parent, so the layout root gets no parent layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonGroupBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attach
    ) {
        // Inflating with attachToRoot false makes inflate return the layout root itself rather
        // than the parent, which bind needs; parent still supplies layout params, and attaching is
        // done by hand below.
        final View root = inflater.inflate(LayoutIds.buttonGroup, parent, false);
        // parent must be non-null when attach is true.
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }
}
