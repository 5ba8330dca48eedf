/*
 * Maps a content item into a PromoHeroCardModel. The content's card type key picks the placeholder
 * type, which in turn selects a placeholder string from params. The item's own analytics are
 * combined with the analytics passed in, and that combined model is given to the button mapper so
 * the buttons carry it too. Buttons are mapped once as separate primary and secondary lists and
 * once more as rows.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.model.TableListParams

class PromoHeroCardMapper(
    val params: TableListParams,
    val analyticsMetadata: AnalyticsMetadataModel?,
    val showSecondaryLists: Boolean
) : Mapper<ContentCompilerItem, PromoHeroCardModel>() {
    override fun ContentCompilerItem.fromDto(): PromoHeroCardModel {
        val badgeMapper = BadgeMapper()

        val placeHolderType = getPlaceHolderType(this)
        val analyticsModel = AnalyticsMetadataModel(
            content?.analytics,
            analyticsMetadata
        )

        val buttonMapper = ButtonMapper(analyticsModel)

        val primaryButtons = buttonMapper.convertNullableList(content?.buttons)
        val secondaryButtons = buttonMapper.convertNullableList(content?.secondaryButtons)

        return PromoHeroCardModel(
            image = ImageModel(
                url = content?.images?.url,
                placeholder = placeholderText(placeHolderType).orEmpty(),
                placeHolderType = placeHolderType,
                width = params.width,
                height = params.height
            ),
            topLeftBadge = badgeMapper.convertNullable(
                content?.text?.topLeftBadge
                    ?: content?.text?.bottomLeftBadge
            ),
            title = TextModel(
                text = content?.text?.title
            ),
            titleImage = ImageModel(
                url = content?.text?.titleImage
            ),
            subheadings = SubheadingsModel(
                primarySubheading = badgeMapper.convertNullableList(content?.text?.subheading),
                secondarySubheading = badgeMapper.convertNullableList(content?.text?.secondarySubheading)
            ),
            description = TextModel(
                text = content?.text?.description
            ),
            primaryButtons = primaryButtons,
            secondaryButtons = secondaryButtons,
            buttonRows = ButtonsRowMapper(showSecondaryLists, buttonMapper).convertNullable(listOf(content?.buttons, content?.secondaryButtons)),
            mobileMetaData = MobileMetaDataModel(
                navigationRoute = NavigationRouteMapper().convertNullable(content?.navigation)
            ),
            analytics = analyticsModel,
            cardType = ListCardType.fromKey(content?.cardType).cardType,
            id = content?.id.toString(),
            progressBarVisible = content?.progressBarVisible,
            ttsModel = TTSModel(
                utterance = content?.ttsProperties?.speechText
            )
        )
    }

    /**
     * Types 3 and 5 both resolve to the square placeholder, and any type outside 1 to 5 gives an
     * empty string.
     */
    fun placeholderText(placeHolderType: Int) = when (placeHolderType) {
        1 -> params.placeholders.wide
        2 -> params.placeholders.poster
        3 -> params.placeholders.square
        4 -> params.placeholders.ultraWide
        5 -> params.placeholders.square
        else -> ""
    }

    /**
     * Looks up the card type from the content's key and reads its placeholder type. A null item or
     * content passes a null key to fromKey.
     */
    fun getPlaceHolderType(data: ContentCompilerItem?) = ListCardType.fromKey(data?.content?.cardType).cardType.placeHolderType
}
