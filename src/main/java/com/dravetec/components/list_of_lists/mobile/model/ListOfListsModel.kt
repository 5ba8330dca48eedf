package com.dravetec.components.list_of_lists.mobile.model

import com.dravetec.base.common.Callback
import com.dravetec.components.list.model.ListModel

/**
 * The lists of a page, top to bottom. A page with a callback loads its lists later from the
 * callback's url.
 */
data class ListOfListsModel(
    val lists: List<ListModel>,
    val callback: Callback? = null,
)
