package com.dravetec.components.category_picker.model

/**
 * id is the category whose content a pick loads.
 */
data class CategoryItemMetaData(
    val id: String?,
    val displayName: String? = null,
)
