/*
 * Binds a constraint-layout block of a title, list and subtitle, looking them up in that order and
 * throwing with the first missing one's resource name.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;

public final class TextListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ListComponent list;

    /**
     * Filled from the shared ViewIds.text id, while title uses ViewIds.textListTitle.
     */
    @NonNull
    public final Text subtitle;

    @NonNull
    public final Text title;

    /**
     * Arguments go title, list, subtitle; title and subtitle share the Text type, so swapping them
     * still compiles.
     */
    public TextListBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final Text title,
            @NonNull final ListComponent list,
            @NonNull final Text subtitle
    ) {
        this.root = root;
        this.title = title;
        this.list = list;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextListBinding bind(@NonNull final View view) {
        // id tracks the lookup in progress; e.g. a missing list leaves id at ViewIds.textListList
        // and skips the subtitle lookup.
        int id = ViewIds.textListTitle;
        final Text title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = ViewIds.textListList;
            final ListComponent list = ViewBindings.findChildViewById(view, id);
            if (list != null) {
                id = ViewIds.text;
                final Text subtitle = ViewBindings.findChildViewById(view, id);
                if (subtitle != null) {
                    return new TextListBinding(
                            (ConstraintLayout) view,
                            title,
                            list,
                            subtitle
                    );
                }
            }
        }
        // An id with no resource makes getResourceName throw Resources.NotFoundException instead.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
