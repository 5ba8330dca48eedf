/*
 * Builds a mobile card model from a content compiler item. The item's card type key picks a
 * placeholder type id, which then selects one of the placeholder strings in TableListParams. Image
 * size comes from the same params, and the item's analytics metadata is chained under the metadata
 * given to the constructor.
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

internal class ContentCardMapper(
    private val params: TableListParams,
    private val analyticsMetadata: AnalyticsMetadataModel?
) :
    Mapper<ContentCompilerItem, MobileCardModel>() {
    /**
     * Ids 3 and 5 both use the square placeholder, and any other id gives an empty string; for
     * example, a key that resolves to id 4 gives the ultraWide placeholder.
     */
    private fun getPlaceholderText(type: Int) = when (type) {
        1 -> {
            params.placeholders.wide
        }
        2 -> params.placeholders.poster
        3 -> params.placeholders.square
        4 -> params.placeholders.ultraWide
        5 -> params.placeholders.square
        else -> ""
    }

    /**
     * The item may be null, in which case a null key is handed to ListCardType.fromKey.
     */
    fun getPlaceHolderType(item: ContentCompilerItem?): Int {
        val cardTypeKey = item?.content?.cardType
        return ListCardType.fromKey(cardTypeKey).cardType.id
    }

    /**
     * The placeholder type is resolved twice, once for the text and once for the type, and every
     * missing text field falls back to an empty string.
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
            description = TextModel(text = item.content?.text?.subtitle ?: ""),
            subtitle = TextModel(text = item.content?.text?.description ?: ""),
            badge = BadgeMapper().convertNullable(item.content?.text?.topLeftBadge),
            metaData = MobileMetaDataModel(
                routeModel = NavigationRouteMapper().convertNullable(item.content?.navigation)
            ),
            analyticsMetadataModel = AnalyticsMetadataModel(item.content?.analyticsMetadata, parentAnalyticsMetadataModel = analyticsMetadata),
            tts = TTSModel(item.content?.tts?.speechText)
        )
    }
}
