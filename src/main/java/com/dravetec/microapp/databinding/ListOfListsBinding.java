/*
 * Gives typed access to the views of the list-of-lists layout through final fields, so callers
 * skip repeated id lookups. inflate builds LayoutIds.listOfLists and hands the root to bind. bind
 * finds six required children and throws a NullPointerException naming the first one it cannot
 * find. bind casts the root to ConstraintLayout, so the layout's top view must be one.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.list_of_lists.mobile.ListOfLists;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class ListOfListsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat actionsLayout;

    @NonNull
    public final Text firstText;

    @NonNull
    public final ListOfLists listOfLists;

    @NonNull
    public final Text secondText;

    @NonNull
    public final Text subtitleText;

    /**
     * Typed as Text. bind casts the view with id ViewIds.textScrollView to Text, so any other view
     * type with that id throws ClassCastException.
     */
    @NonNull
    public final Text textScrollView;

    /**
     * The parameter order differs from the field order. bind passes arguments in this parameter
     * order, and because four of them are Text, a swap would still compile and bind the wrong
     * views.
     */
    public ListOfListsBinding(@NonNull final ConstraintLayout rootView, @NonNull final Text firstText, @NonNull final Text secondText, @NonNull final LinearLayoutCompat actionsLayout, @NonNull final ListOfLists listOfLists, @NonNull final Text subtitleText, @NonNull final Text textScrollView) {
        this.rootView = rootView;
        this.actionsLayout = actionsLayout;
        this.firstText = firstText;
        this.listOfLists = listOfLists;
        this.secondText = secondText;
        this.subtitleText = subtitleText;
        this.textScrollView = textScrollView;
    }

    @NonNull
    public static ListOfListsBinding bind(@NonNull View view) {
        // Reassigned before every lookup, so after a miss it still holds the id that failed.
        int id;

        // Lookups run in this order and stop at the first miss. For example, if firstText and
        // secondText are present but actionsLayout is absent, control falls out of the nesting
        // with id = ViewIds.actionsLayout.
        id = ViewIds.firstText;
        Text firstText = (Text) ViewBindings.findChildViewById(view, id);
        if (firstText != null) {
            id = ViewIds.secondText;
            Text secondText = (Text) ViewBindings.findChildViewById(view, id);
            if (secondText != null) {
                id = ViewIds.actionsLayout;
                LinearLayoutCompat actionsLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                if (actionsLayout != null) {
                    id = ViewIds.listOfLists;
                    ListOfLists listOfLists = (ListOfLists) ViewBindings.findChildViewById(view, id);
                    if (listOfLists != null) {
                        id = ViewIds.subtitleText;
                        Text subtitleText = (Text) ViewBindings.findChildViewById(view, id);
                        if (subtitleText != null) {
                            id = ViewIds.textScrollView;
                            Text textScrollView = (Text) ViewBindings.findChildViewById(view, id);
                            if (textScrollView != null) {
                                return new ListOfListsBinding((ConstraintLayout) view, firstText, secondText, actionsLayout, listOfLists, subtitleText, textScrollView);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListOfListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only for layout params and returns
        // the layout's own root. addView below attaches it, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.listOfLists, parent, false);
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
