/*
 * Turns a content-compiler list module into a ListModel for mobile. The module's card type picks
 * one card mapper, which converts every child item. Orientation, alignment, column counts,
 * headlines and card sizes come from the module's own content. The placeholder config and default
 * image resource are passed on to whichever card mapper is built.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import com.dravetec.base.utils.MappingUtils
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.Columns
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.microapp.video_player.mapping.getCardType

class MobileListDataMapper(
    private val placeholders: ConfigModel,
    private val defaultImageResId: Int
) : Mapper<ContentCompilerItem, ListModel>() {

    /**
     * Only image and eyebrow cards have a mapper. Any other card type returns null, which leaves
     * the list's items empty.
     */
    private fun getCardMapper(type: BaseListComponent.CardType, model: AnalyticsMetadataModel )
    : Mapper<ContentCompilerItem, BaseMobileCardModel>? {
        return when (type) {
            BaseListComponent.CardType.ImageCard -> MobileImageCardMapper(placeholders, defaultImageResId, model)
            BaseListComponent.CardType.EyeBrowCard -> MobileCardDataMapper(placeholders, defaultImageResId, model)
            else ->  null
        }
    }

    override fun ContentCompilerItem.fromDto(): ListModel {
        // Precondition: the item must be a list module; anything else stops mapping with a
        // RuntimeException.
        if (type != ModuleType.LIST.type)
            throw RuntimeException("Module isn't List!")

        val cardType = getCardType(this)
        // The module's analytics, or an empty model when they are absent, become the parent
        // metadata of every card.
        val cardMapper = getCardMapper(cardType, content?.analytics ?: AnalyticsMetadataModel())
        val orientation = MappingUtils.toOrientation(content?.orientation)
        val alignment = MappingUtils.toAlignment(content?.alignment)
        // Each missing column count defaults to 1, so mobile 2 with tablet and desktop absent
        // gives Columns(2, 1, 1). Card sizes are mapped only when orientation is 0; otherwise
        // cardSize is null.
        return ListModel(
            alignment = alignment,
            orientation = orientation,
            columns = Columns(
                content?.columns?.mobile ?: 1,
                content?.columns?.tablet ?: 1,
                content?.columns?.desktop ?: 1,
            ),
            title = TextModel(content?.headLines?.title?.text),
            subtitle = TextModel(content?.headLines?.subtitle?.text),
            cardType = cardType,
            items = cardMapper?.convertNullableList(items) ?: emptyList(),
            cardSize = if(orientation == 0) MobileCardSizeModelDataMapper().convertNullable(content?.cardSize) else null,
            hasTitleDivider = content?.headLines?.title?.hasTitleDivider ?: false,
        )
    }

}
