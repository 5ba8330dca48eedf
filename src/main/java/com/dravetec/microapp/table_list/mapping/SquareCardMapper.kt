/*
 * Maps a content item into a SquareCardModel: an image with a placeholder chosen from the
 * content's card type key, plus title, description, badge, navigation and combined analytics. The
 * model's card type is fixed to the square type regardless of that key, and every card starts
 * unchecked.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.SquareCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.model.TableListParams

class SquareCardMapper(
    val params: TableListParams,
    val analyticsMetadata: AnalyticsMetadataModel?
) : Mapper<ContentCompilerItem, SquareCardModel>() {
    override fun ContentCompilerItem.fromDto(): SquareCardModel {
        // The placeholder follows the content's card type key even though the model's cardType is
        // fixed below, so a non-square key gives a non-square placeholder.
        val placeHolderType = getPlaceHolderType(this)
        return SquareCardModel(
            image = ImageModel(
                url = content?.images?.url,
                placeholder = placeholderText(placeHolderType).orEmpty(),
                placeHolderType = placeHolderType,
                width = params.width,
                height = params.height
            ),
            topLeftBadge = BadgeMapper().convertNullable(content?.text?.topLeftBadge),
            title = TextModel(content?.text?.title.orEmpty()),
            description = TextModel(content?.text?.description.orEmpty()),
            mobileMetaData = MobileMetaDataModel(
                navigationRoute = NavigationRouteMapper().convertNullable(content?.navigation)
            ),
            isChecked = false,
            analytics = AnalyticsMetadataModel(
                content?.analytics,
                analyticsMetadata
            ),
            cardType = ListCardType.SQUARE_CARD.cardType,
            ttsModel = TTSModel(
                utterance = content?.ttsProperties?.speechText
            )
        )
    }

    /**
     * For example, type 2 selects the poster placeholder, 3 and 5 both give square, and any other
     * type gives an empty string.
     */
    fun placeholderText(placeHolderType: Int) = when (placeHolderType) {
        1 -> params.placeholders.wide
        2 -> params.placeholders.poster
        3 -> params.placeholders.square
        4 -> params.placeholders.ultraWide
        5 -> params.placeholders.square
        else -> ""
    }

    fun getPlaceHolderType(data: ContentCompilerItem?) = ListCardType.fromKey(data?.content?.cardType).cardType.placeHolderType
}
