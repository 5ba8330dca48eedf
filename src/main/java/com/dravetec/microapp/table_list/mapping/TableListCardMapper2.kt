/*
 * Maps a content item into a MobileCardModel for the table list. The card combines a badge, the
 * first button, an image with a card-type placeholder, the navigation route, subheadings and an
 * optional menu of option cards. Most parts are delegated to other mappers, each fed from the
 * item's content. Once the card is built, each option card in its menu gets a reference back to
 * it, so the options must exist before the card.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.model.TableListParams

class TableListCardMapper2(
        private val params: TableListParams,
        private val analyticsMetadata: AnalyticsMetadataModel?
): Mapper<ContentCompilerItem, MobileCardModel>() {

    private fun mapIcon(dto: ContentCompilerItem): IconModel? {
        return dto.content?.icon?.let { IconModel(it) }
    }

    // Placeholder text for the card type code
    private fun placeholderText(type: Int): String? {
        // Codes 3 and 5 both use the square placeholder. Any code outside 1 to 5 yields an empty
        // string.
        return when (type) {
            1 -> {
                params.placeholders.wide
            }
            2 -> {
                params.placeholders.poster
            }
            3 -> {
                params.placeholders.square
            }
            4 -> {
                params.placeholders.ultraWide
            }
            5 -> {
                params.placeholders.square
            }
            else -> {
                ""
            }
        }
    }

    private fun getPlaceHolderType(dto: ContentCompilerItem?): Int {
        // Resolves the item's card type key through ListCardType and returns its numeric value,
        // which selects the placeholder text.
        return ListCardType.fromKey(dto?.content?.cardType).cardType.value
    }

    override fun ContentCompilerItem.fromDto(): MobileCardModel {

        val placeholderType = getPlaceHolderType(this)
        val mobileMetaDataModel: MobileMetaDataModel
        val analytics =
            AnalyticsMetadataModel(content?.analyticsMetadata, analyticsMetadata)

        val badge = BadgeMapper().convertNullable(content?.text?.badge)

        val optionCard = content?.buttonMap?.get("more")

        val items = content?.buttons
        val buttonModels: List<ButtonModel?>? = ButtonMapper(analytics).convertNullableList(items)
        // Only the first button becomes the card's action button. A null or empty list leaves it
        // null.
        val buttonModel: ButtonModel? = buttonModels?.getOrNull(0)


        // The options menu is built only when the buttons map has a "more" entry and the content
        // has an options list. That entry supplies the menu header, and the options list supplies
        // the cards.
        val options = if (optionCard != null) {
            content?.options?.let { OptionListMapper(analyticsMetadata, it).convert(optionCard) }
        } else {
            null
        }

        val imageURl = content?.images?.url
        // The placeholder type and text follow the card type, while the image width and height
        // come from the params.
        val imageModel = ImageModel(
            url = imageURl,
            placeholderText = placeholderText(placeholderType) ?: "",
            placeholderType = placeholderType,
            width = params.imageWidth,
            height = params.imageHeight
        )

        val  navigationModel = NavigationRouteMapper().convertNullable(content?.navigationRoute)
        mobileMetaDataModel = MobileMetaDataModel(navigationModel)

        val actionButton = buttonModel
        val icon = mapIcon(this)
        val titleTextModel = TextModel(
                text = content?.title
        )
        val bannerSubHeadings = BadgeMapper().convertNullableList(content?.text?.subheading)
        val bannerSecondarySubHeadings = BadgeMapper().convertNullableList(content?.text?.secondarySubheading)
        val subheadingsModel: SubheadingsModel? =
            SubheadingsModel(
                subheadingBadges = bannerSubHeadings,
                secondarySubheadingBadges = bannerSecondarySubHeadings
            )
        val metaData = content?.metadata

        val analyticsModel =
            AnalyticsMetadataModel(content?.analyticsMetadata, analyticsMetadata)

        return MobileCardModel(
                leadingBadge = badge,
                image = imageModel,
                header = titleTextModel,
                actionButton = actionButton,
                cardAction = mobileMetaDataModel,
                analyticsMetadata = analyticsModel,
                icon = icon,
                subheadingTextModel = subheadingsModel,
                options = options,
                debugMetadata = metaData,
        ).also {cardData ->
            cardData.options?.listCards?.forEach { option ->
                (option as? OptionCardModel)?.parentCard = cardData
            }
        }
    }
}
