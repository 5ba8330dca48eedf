/*
 * Converts a content item of the LIST module type into a list model with a layout mode, column
 * counts, a title, one shared card type and cards built from its children. The analytics metadata
 * is nested once here and handed to CardMapper as every card's parent. Each card's metadata
 * therefore chains the caller's parent, the list's metadata and the card's own.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType

/**
 * placeholders and width are forwarded unchanged to the CardMapper built for each list, and
 * parentMetadata may be null.
 */
class ListMapper(
    private val placeholders: ConfigModel,
    private val width: Int,
    private val parentMetadata: AnalyticsMetadataModel?,
) : Mapper<ContentCompilerItem, ListModel>() {
    override fun ContentCompilerItem.fromDto(): ListModel {
        // Throws a RuntimeException when the item's type differs from the LIST type.
        if (type != ModuleType.LIST.type) throw RuntimeException("Module is not LIST")

        val metadata =
            AnalyticsMetadataModel(
                parent = parentMetadata,
                child = properties?.metadata,
            )

        // cardType comes only from the first item's card type, so every card shares it. Null or
        // empty items pass null to fromKey. Cards fall back to an empty list.
        return ListModel(
            layoutMode = MappingUtils.parseLayoutMode(properties?.orientation),
            columns = ColumnsMapper().convertNullable(properties?.listColumns),
            items =
                CardMapper(
                    placeholders = placeholders,
                    width = width,
                    parentMetadata = metadata,
                ).convertNullableList(children) ?: emptyList(),
            cardType =
                ListCardType
                    .fromKey(children?.firstOrNull()?.properties?.cardType)
                    .cardType,
            title =
                TextModel(
                    text = properties?.title,
                ),
        )
    }
}
