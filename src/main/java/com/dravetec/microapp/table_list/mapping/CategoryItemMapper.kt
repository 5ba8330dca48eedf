/*
 * Turns a content compiler item into a category picker entry, using the text title as its text and
 * the content subtitle as its subtitle.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

internal class CategoryItemMapper : Mapper<ContentCompilerItem, CategoryItem>() {

    override fun fromDto(item: ContentCompilerItem): CategoryItem {
        // A missing content, text or title gives an empty string, while the subtitle is passed on
        // as it is.
        return CategoryItem(text = item.content?.text?.title?: "", subtitle = item.content?.subtitle)
    }
}
