package com.dravetec.microapp.table_list.model

import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/** A table-list page: its list of lists and the texts around it. */
data class TableList(
    val listOfLists: ListOfListsModel,
    val id: String? = null,
    val loading: Boolean = false,
    val description: String? = null,
    val emptyMessage: String? = null,
    val header: String? = null,
    val footer: String? = null,
    override val metadata: AnalyticsMetadataModel? = null,
) : BaseAnalyticsModel()
