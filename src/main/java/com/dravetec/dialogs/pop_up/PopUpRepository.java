/*
 * Contract for pop-up data. loadPopUpModel is a Kotlin suspend function seen from Java, and items
 * and messages come wrapped in d.
 */
package com.dravetec.dialogs.pop_up;

import com.dravetec.components.list.model.ListModel;

import com.dravetec.dialogs.pop_up.model.PopUpModel;

import kotlin.coroutines.Continuation;
import kotlin.q;

import kotlinx.coroutines.flow.d;

public interface PopUpRepository {
    Object loadPopUpModel(Continuation<? super PopUpModel> continuation);

    d<ListModel> observeItems();

    d<q<String>> observeMessages();
}
