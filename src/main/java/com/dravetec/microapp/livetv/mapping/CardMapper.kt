/*
 * Turns one content item into a mobile card model by reading its image, text fields, navigation,
 * icon key, analytics metadata and speech text. The placeholder URL comes from the config's wide
 * value, and the placeholder type comes from the item's card type key. Every card converted by one
 * instance shares the same image width and parent metadata. ListMapper creates one instance per
 * list and passes all of the list's children through it.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

/**
 * placeholders may be null, and then every card gets an empty placeholder URL; width is copied
 * unchanged into each card's image.
 */
class CardMapper(
    private val placeholders: ConfigModel?,
    private val width: Int,
    private val parentMetadata: AnalyticsMetadataModel,
) : Mapper<ContentCompilerItem, MobileCardModel>() {
    /**
     * The third title joins rating, season-episode number and episode title with four spaces
     * between each, using empty text for missing parts. For example, an item with only the rating
     * "TV-14" gives "TV-14" followed by eight spaces. The other titles keep their nullable values.
     */
    override fun ContentCompilerItem.fromDto(): MobileCardModel =
        MobileCardModel(
            imageModel =
                ImageModel(
                    url = properties?.images?.default,
                    placeholder = placeholders?.wide ?: "",
                    placeholderType = getPlaceHolderType(this),
                    width = width,
                ),
            cardTitle1 = TextModel(text = properties?.textFields?.showTitle),
            cardTitle2 = TextModel(text = properties?.textFields?.description),
            cardTitle3 =
                TextModel(
                    properties?.textFields?.tvContentRating.orEmpty() +
                        "    " +
                        properties?.textFields?.seasonEpisodeNumber.orEmpty() +
                        "    " +
                        properties?.textFields?.episodeTitle.orEmpty(),
                ),
            cardTitle4 = TextModel(text = properties?.textFields?.startTime),
            metaData =
                MobileMetaDataModel(
                    navigationRoute = NavigationRouteMapper().convertNullable(properties?.navigation),
                ),
            actionIcon = mapIcon(this),
            serverMetadata =
                AnalyticsMetadataModel(
                    parent = parentMetadata,
                    child = properties?.metadata,
                ),
            ttsModel =
                TTSModel(
                    speechText = properties?.toTts?.speechText,
                ),
        )

    /**
     * Returns null rather than an icon when the item has no properties or no icon key.
     */
    fun mapIcon(item: ContentCompilerItem) = item.properties?.iconKey?.let { IconModel(it) }

    /**
     * Accepts a null item. The placeholder type is the integer value of the card type matched from
     * the card type key.
     */
    fun getPlaceHolderType(item: ContentCompilerItem?): Int =
        ListCardType
            .fromKey(item?.properties?.cardType)
            .cardType.placeHolderType
}
