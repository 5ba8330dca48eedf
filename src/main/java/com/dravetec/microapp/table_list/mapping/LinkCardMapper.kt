/*
 * Converts a content compiler item into a link card model: a title, a navigation route, a fixed
 * arrow icon, analytics and speech text, all read through null-safe access on the item's content.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.LinkCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

/**
 * The analytics given here become the parent analytics of every card this mapper builds.
 */
class LinkCardMapper(
    val analytics: AnalyticsMetadataModel?
) : Mapper<ContentCompilerItem, LinkCardModel>() {


    override fun fromDto(dto: ContentCompilerItem): LinkCardModel {
        // A missing title becomes an empty string, not null. The card type is always the link card
        // type.
        return LinkCardModel(
            title = TextModel(dto.content?.text?.title ?: ""),
            mobileMetaData = MobileMetaDataModel(primaryNavigation = NavigationRouteMapper().convertNullable(dto.content?.navigation)),
            rightIcon = IconModel("link_arrow"),
            analytics = AnalyticsMetadataModel(ctxAnalytics = dto.content?.analytics, parentAnalytics = analytics),
            type = ListCardType.LINK_CARD.cardType,
            tts = TTSModel(dto.content?.tts?.speechText)
        )
    }

}
