/*
 * Checks that an item is a card module, then picks the mapper that builds it from the card type
 * key in its content. The item's own analytics metadata is combined with the parent metadata and
 * passed to whichever mapper is chosen.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.base.BaseListComponent.CardType
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType

/**
 * Mapping class for creating card model based on type in contentDto
 */
class CardItemMapper(
    private val placeholders: ConfigModel,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel?,
) : Mapper<ContentCompilerItem, BaseMobileCardModel>() {

    override fun fromDto(dto: ContentCompilerItem): BaseMobileCardModel {
        val moduleType = dto.type
        // Only card modules are accepted, and any other module type stops mapping with a
        // RuntimeException.
        if (moduleType != ModuleType.CARD.type) {
            throw RuntimeException("Module is not card")
        }
        val content = dto.content
        val analyticsMetadata = AnalyticsMetadataModel(content?.analyticsMetadata, parentMetadata)
        val type = ListCardType.fromKey(content?.cardType).cardType

        // Only the text card type goes to TextCardMapper. Hero cards and every other type,
        // including whatever fromKey returns for a missing key, become mobile cards.
        return when (type) {
            CardType.TextCard() -> TextCardMapper(analyticsMetadata).convert(dto)
            CardType.HeroCard -> MobileCardMapper(placeholders, imageSize, analyticsMetadata).convert(dto)
            else -> MobileCardMapper(placeholders, imageSize, analyticsMetadata).convert(dto)
        }
    }
}
