/*
 * Builds a CollectionModel that holds one list. The list's cards come from the children of the
 * first nested ContentCompilerItem, and its columns come from the outer item's content. Analytics
 * metadata passes from the collection to that nested item and then to each card.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.collection.model.CollectionModel

/**
 * Mapper class for getting ListModel from the ContentCompilerItem model
 */
class CollectionMapper(
    private val placeholders: ConfigModel,
    private val imageSize: Int,
) : Mapper<ContentCompilerItem, CollectionModel>() {
    override fun fromDto(dto: ContentCompilerItem): CollectionModel {
        // Elements of items that are not a ContentCompilerItem are skipped. If there are none,
        // topItem is null and no children reach CardItemMapper.
        val topItem = dto.items?.firstOrNull { it is ContentCompilerItem } as? ContentCompilerItem
        val analyticsMetadata = dto.content?.analyticsMetadata ?: AnalyticsMetadataModel()
        // The whole list takes the card type of the first child only. For example, children [text,
        // hero] give a text-card list, even though the hero child is mapped as a mobile card.
        val type = ListCardType.fromKey(topItem?.items?.firstOrNull()?.content?.cardType).cardType
        val itemMetadata = AnalyticsMetadataModel(topItem?.content?.analyticsMetadata, analyticsMetadata)
        val mobileCards = CardItemMapper(placeholders, imageSize, itemMetadata).convertNullableList(topItem?.items) ?: emptyList()

        val updatedData = ListModel(
            columns = ColumnsMapper().convertNullable(dto.content?.listColumns),
            cardType = type,
            items = mobileCards,
        )
        return CollectionModel(listModel = updatedData, metadata = analyticsMetadata)
    }
}
