/*
 * Binds a constraint-layout block of a list and a title-details call-to-action, returning a
 * binding only when both are found.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.cta.mobile.MobileTitleDetailsCta;
import com.dravetec.components.list.ListComponent;
import com.dravetec.microapp.ViewIds;

public final class TitleDetailsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MobileTitleDetailsCta cta;

    @NonNull
    public final ListComponent list;

    /**
     * The list comes before cta here, while the fields declare cta first.
     */
    public TitleDetailsBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final ListComponent list,
            @NonNull final MobileTitleDetailsCta cta
    ) {
        this.root = root;
        this.cta = cta;
        this.list = list;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleDetailsBinding bind(@NonNull final View view) {
        // The list is looked up first, under the shared ViewIds.list id; if it is missing, the cta
        // lookup never runs and the throw names the list.
        int id = ViewIds.list;
        final ListComponent list = ViewBindings.findChildViewById(view, id);
        if (list != null) {
            id = ViewIds.titleDetailsCta;
            final MobileTitleDetailsCta cta = ViewBindings.findChildViewById(view, id);
            if (cta != null) {
                // The root cast throws ClassCastException for a view that isn't a
                // ConstraintLayout.
                return new TitleDetailsBinding(
                        (ConstraintLayout) view,
                        list,
                        cta
                );
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
