/*
 * Builds a MobileCardModel for image-based cards. The card gets an image with the constructor's
 * width, a placeholder chosen by card type, title and airing-time texts, a badge, an optional
 * watch button and navigation metadata. The card's analytics metadata, combined with the parent,
 * is stored on the card and also passed to ButtonMapper, so the button's metadata builds on the
 * card's.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

/**
 * Card Mapping class for mapping Card Dto to MobileCardModel
 */
class MobileCardMapper(
    private val placeholders: ConfigModel,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel,
) : Mapper<ContentCompilerItem, MobileCardModel>() {

    /**
     * Returns the placeholder type number carried by the ListCardType for the item's card type
     * key. A null item or key is still passed to fromKey.
     */
    fun getPlaceHolderType(dto: ContentCompilerItem?): Int {
        val cardType = dto?.content?.cardType
        val type = ListCardType.fromKey(cardType).cardType
        return type.placeHolderType
    }

    override fun fromDto(dto: ContentCompilerItem): MobileCardModel {
        val content = dto.content
        val itemMetaData = content?.analyticsMetadata
        val analyticsMetaData = AnalyticsMetadataModel(itemMetaData, parentMetadata)
        // Every card uses the wide placeholder from the config whatever its type; only
        // placeholderType changes per card.
        val imageModel = ImageModel(
            url = content?.images?.url,
            placeholder = placeholders.wide ?: "",
            placeholderType = getPlaceHolderType(dto),
            width = imageSize,
        )
        val tagModel = TextModel(text = content?.text?.badge?.title)
        val titleModel = TextModel(text = content?.text?.title)
        val timeModel = TextModel(text = content?.text?.airingTime)
        // Only the button stored under the "watch" key is used, and any other buttons in the map
        // are ignored.
        val watchButton = ButtonMapper(analyticsMetaData).convertNullable(content?.buttons?.get("watch"))
        val metaData = MetaDataMapper().convertNullable(dto.content)
        val ttsModel = TTSModel(content?.tts?.speechText)
        return MobileCardModel(
            imageModel = imageModel,
            cardTitle1 = titleModel,
            cardTitle2 = timeModel,
            topLeftBadgeModel = BadgeModel(tagModel),
            actionButton = watchButton,
            metaData = metaData,
            serverMetadata = analyticsMetaData,
            ttsModel = ttsModel,
        )
    }

    companion object
}
