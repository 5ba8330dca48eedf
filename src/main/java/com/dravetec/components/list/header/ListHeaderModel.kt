package com.dravetec.components.list.header

import com.dravetec.components.category_picker.model.CategoryPickerModel

/**
 * What sits above a list: for CATEGORY_PICKER_FILTER, a category picker that filters it.
 */
data class ListHeaderModel(
    val type: ListHeaderType,
    val categoryPicker: CategoryPickerModel?,
)
