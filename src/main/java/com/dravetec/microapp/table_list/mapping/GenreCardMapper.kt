/*
 * Builds a genre card model from a content compiler item. It picks the image placeholder the same
 * way as the other card mappers: the card type key is resolved to an id, and the id chooses a
 * string from TableListParams. The card type itself is always set to GENRE, and the item's genre
 * is copied across.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.model.TableListParams

internal class GenreCardMapper(
    private val params: TableListParams,
    private val analyticsMetadata: AnalyticsMetadataModel?
) : Mapper<ContentCompilerItem, MobileCardModel>() {
    /**
     * Ids 3 and 5 share the square placeholder, and an unknown id such as 0 gives an empty string.
     */
    private fun getPlaceholderText(type: Int) = when (type) {
        1 -> params.placeholders.wide
        2 -> params.placeholders.poster
        3 -> params.placeholders.square
        4 -> params.placeholders.ultraWide
        5 -> params.placeholders.square
        else -> ""
    }

    /**
     * Reads the card type key from the item's content; a null item or content leaves the key null.
     */
    fun getPlaceHolderType(item: ContentCompilerItem?): Int {
        val cardTypeKey = item?.content?.cardType
        return ListCardType.fromKey(cardTypeKey).cardType.id
    }

    /**
     * Only the title is filled, with an empty string when it is missing, and the item's analytics
     * metadata gets the constructor's metadata as its parent.
     */
    override fun fromDto(item: ContentCompilerItem): MobileCardModel {
        return MobileCardModel(
            image = ImageModel(
                url = item.content?.image?.url,
                placeholdertext = getPlaceholderText(getPlaceHolderType(item)) ?: "",
                placeholderType = getPlaceHolderType(item),
                imageWidth = params.imageWidth, imageHeight = params.imageHeight
            ),
            title = TextModel(text = item.content?.text?.title ?: ""),
            metaData = MobileMetaDataModel(
                routeModel = NavigationRouteMapper().convertNullable(item.content?.navigation)
            ),
            analyticsMetadataModel = AnalyticsMetadataModel(item.content?.analyticsMetadata, parentAnalyticsMetadataModel = analyticsMetadata),
            cardType = ListCardType.GENRE.cardType,
            genre = item.content?.genre,
            tts = TTSModel(item.content?.tts?.speechText)
        )
    }
}
