/*
 * Binds a constraint-layout item whose only required child is a list, throwing with the list's
 * resource name if bind cannot find it.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list.ListComponent;
import com.dravetec.microapp.ViewIds;

public final class ListItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ListComponent list;

    public ListItemBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final ListComponent list
    ) {
        this.root = root;
        this.list = list;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListItemBinding bind(@NonNull final View view) {
        // With one lookup, id never changes, so it is final and the null check is a single early
        // exit rather than nesting.
        final int id = ViewIds.listItemList;
        final ListComponent list = ViewBindings.findChildViewById(view, id);
        if (list == null) {
            final String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Casting the view throws ClassCastException when it isn't a ConstraintLayout.
        return new ListItemBinding(
                (ConstraintLayout) view,
                list
        );
    }
}
