/*
 * Converts a content compiler item of the category module type into a CategoryItem and throws for
 * any other module type. Title and metadata come from open hooks that a subclass may override.
 * Analytics metadata links the item's own data to the parent metadata passed in.
 */
package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryItemMetaData
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType

open class CategoryItemMapper(private val parentMetadata: AnalyticsMetadataModel) : Mapper<ContentCompilerItem, CategoryItem>() {

    override fun ContentCompilerItem.fromDto(): CategoryItem {
        if (type != ModuleType.CATEGORY.type) {
            throw RuntimeException("Module isn't category!")
        }
        return CategoryItem(
            title = extractTitle(this),
            metaData = createMetaData(this),
            analyticsMetadata = AnalyticsMetadataModel(data?.analyticsMetadata, parentMetadata)
        )
    }

    open fun extractTitle(module: ContentCompilerItem): String {
        return module.data?.text?.title.orEmpty()
    }

    /**
     * The display name reads data.title, not the text.title used for the visible title, and either
     * one may be null.
     */
    open fun createMetaData(module: ContentCompilerItem) = CategoryItemMetaData(
        id = module.data?.id,
        displayName = module.data?.title
    )
}
