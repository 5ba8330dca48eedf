package com.dravetec.components.list.model

/**
 * The footer under a list that folds it: primaryText while folded, secondaryText while open.
 */
data class CollapsingFooterModel(
    val externalVisibility: Boolean?,
    val collapsible: Boolean?,
    val primaryText: String?,
    val secondaryText: String?,
)
