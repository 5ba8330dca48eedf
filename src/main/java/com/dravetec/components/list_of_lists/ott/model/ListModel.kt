package com.dravetec.components.list_of_lists.ott.model

/**
 * A swimlane of the TV layout: its id and title.
 */
data class ListModel(
    val id: String?,
    val title: String?,
)
