/*
 * Binds a constraint-layout card holding a button, title, divider, list and image. bind resolves
 * the five children one at a time and gives back a binding only when all exist, otherwise throwing
 * with the first missing view's resource name.
 */
package com.dravetec.microapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.image.Image;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.ViewIds;

public final class ImageCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final Image image;

    @NonNull
    public final ListComponent list;

    @NonNull
    public final Text title;

    /**
     * Kept as a plain View, so bind accepts any view type under that id.
     */
    @NonNull
    public final View divider;

    /**
     * Parameter order differs from field order: title and divider come before list and image.
     */
    public ImageCardBinding(
            @NonNull final ConstraintLayout root,
            @NonNull final Button button,
            @NonNull final Text title,
            @NonNull final View divider,
            @NonNull final ListComponent list,
            @NonNull final Image image
    ) {
        this.root = root;
        this.button = button;
        this.title = title;
        this.divider = divider;
        this.list = list;
        this.image = image;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull final View view) {
        // Lookups run button, title, divider, list, image; e.g. a missing divider leaves id at
        // ViewIds.imageCardDivider, skips list and image, and falls through to the throw.
        int id = ViewIds.imageCardButton;
        final Button button = ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ViewIds.imageCardTitle;
            final Text title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = ViewIds.imageCardDivider;
                final View divider = ViewBindings.findChildViewById(view, id);
                if (divider != null) {
                    // Uses the shared ViewIds.list id rather than an image-card id.
                    id = ViewIds.list;
                    final ListComponent list = ViewBindings.findChildViewById(view, id);
                    if (list != null) {
                        id = ViewIds.imageCardImage;
                        final Image image = ViewBindings.findChildViewById(view, id);
                        if (image != null) {
                            // Throws ClassCastException if the root isn't a ConstraintLayout.
                            return new ImageCardBinding(
                                    (ConstraintLayout) view,
                                    button,
                                    title,
                                    divider,
                                    list,
                                    image
                            );
                        }
                    }
                }
            }
        }
        // Turns id into a resource name for the message; an unknown id throws
        // Resources.NotFoundException.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
