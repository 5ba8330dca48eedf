/*
 * Converts a content-compiler item into a list header of the category-picker-filter type, turning
 * the item's children into category entries and wrapping them in a picker with blank title and
 * subtitle.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.list.header.ListHeaderModel
import com.dravetec.components.list.header.ListHeaderType
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

class ListHeaderMapper :
    Mapper<ContentCompilerItem, ListHeaderModel>() {
    override fun ContentCompilerItem.fromDto(): ListHeaderModel {
        // A null conversion result falls back to an empty list, so the picker never receives null
        // entries.
        val headers = CategoryItemMapper().convertNullableList(items) ?: listOf()
        return ListHeaderModel(
            type = ListHeaderType.CATEGORY_PICKER_FILTER,
            categoryPicker = CategoryPickerModel(title = "", subtitle = "", categoryItems = headers),
        )
    }
}
