/*
 * Maps a category picker module into a CategoryPickerModel, taking the header from the item's text
 * and handing each child item to CategoryItemMapper.
 */
package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType

class CategoryPickerMapper(private val parentMetadata: AnalyticsMetadataModel) : Mapper<ContentCompilerItem, CategoryPickerModel>() {

    override fun ContentCompilerItem.fromDto(): CategoryPickerModel {
        if (type != ModuleType.CATEGORY_PICKER.type) {
            throw RuntimeException("Module isn't Category Picker!")
        }
        // Built once, so every child item's analytics chains to the picker's metadata, which in
        // turn chains to the constructor's parent.
        val analyticsMetadata = AnalyticsMetadataModel(data?.analyticsMetadata, parentMetadata)
        return CategoryPickerModel(
            title = data?.text?.header.orEmpty(),
            items = CategoryItemMapper(analyticsMetadata).convertNullableList(items) ?: emptyList()
        )
    }
}
