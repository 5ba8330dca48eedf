package com.dravetec.components.category_picker.model

/**
 * A row of categories under a heading; picking one loads its content.
 */
data class CategoryPickerModel(
    val title: String?,
    val items: List<CategoryItem>,
)
