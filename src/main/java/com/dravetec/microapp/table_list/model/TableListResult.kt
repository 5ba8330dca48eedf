package com.dravetec.microapp.table_list.model

/** A watch-list page: the populated section and the one shown when the list is empty. */
data class TableListResult(
    val watchList: TableList,
    val emptyModel: TableList,
)
