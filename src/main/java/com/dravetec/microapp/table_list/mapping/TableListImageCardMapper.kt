/*
 * Converts a content compiler item into an image card model for a table list. The list parameters
 * supply the image size and placeholder keys, and the given analytics become the parent of each
 * card's analytics. fromDto builds the options list, image, texts, badges and navigation in turn.
 * It calls getPlaceHolderType and placeholderKey for the image and progressModel for the progress
 * bar, then assembles the card. Options are created before the card exists, so a final pass points
 * each option card back to the finished card.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.ImageCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2 as Button
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.model.TableListParams

class TableListImageCardMapper(
    val params: TableListParams,
    val analytics: AnalyticsMetadataModel?
) : Mapper<ContentCompilerItem, ImageCardModel>() {

    /**
     * Returns the placeholder image key for the given placeholder type,
     * or an empty string for unknown types.
     */
    fun placeholderKey(type: Int): String? = when (type) {
        // Types 3 and 5 both resolve to the square placeholder. A null placeholder in params is
        // returned as null, and fromDto then replaces it with an empty string.
        1 -> params.placeholders.wide
        2 -> params.placeholders.poster
        3 -> params.placeholders.square
        4 -> params.placeholders.ultraWide
        5 -> params.placeholders.square
        else -> ""
    }

    /**
     * Maps a progress value to a progress bar, or null when there is no progress.
     */
    fun progressModel(value: Double?): ProgressBarModel? {
        // A null value yields no bar. Any non-null value, including zero, yields one.
        return value?.let {
            ProgressBarModel(
                progress = it
            )
        }
    }

    /**
     * The type comes from the item's cardKey and cardTypeKey. A null item or content passes null
     * keys to ListCardType.fromKey.
     */
    fun getPlaceHolderType(item: ContentCompilerItem?): Int {
        val cardKey = item?.content?.cardKey
        val cardTypeKey = item?.content?.cardTypeKey
        return ListCardType.fromKey(cardKey, cardTypeKey).cardType.type
    }

    /**
     * Maps a content compiler item to an image card, including its options list,
     * badges, texts and analytics.
     */
    override fun fromDto(dto: ContentCompilerItem): ImageCardModel {
        // Options exist only when the content has both a button under the key "more" and an items
        // list. If either is missing, options stays null.
        val moreBtn: Button? = dto.content?.buttonMap?.get("more")
        val items = dto.content?.items
        // Build the options list from the "more" button
        val optionListMapper = moreBtn?.let { btn ->
            items?.let { OptionListMapper(analytics, it).convert(btn) }
        }

        // Computed once, so the same value chooses the placeholder and is stored as the image key.
        val placeHolderType = getPlaceHolderType(dto)
        
        // Map the main image asset
        val image = ImageModel(
            url = dto.content?.images?.url,
            placeholder = placeholderKey(placeHolderType) ?: "",
            width = params.imageWidth,
            height = params.imageHeight,
            key = placeHolderType
        )
        
        // Map the text labels
        val title = TextModel(dto.content?.text?.title)
        val description = TextModel(dto.content?.text?.description)
        val subheading = SubheadingsModel(
            list = BadgeMapper().convertNullableList(dto.content?.text?.subheading),
            secondaryList = BadgeMapper().convertNullableList(dto.content?.text?.secondarySubheading)
        )

        // Card details: texts, subheadings and their position
        val imageCardDetailsModel = ImageCardDetailsModel(
            briefTitle = title,
            briefParagraph = description,
            briefSubheadings = subheading,
            subHeading = TextModel(dto.content?.text?.originalAirDate),
            briefSubParagraphPosition = if (dto.content?.cardKey == ListCardType.IMAGE_TABLET_CARD.cardKey) {
                // Right placement applies only when cardKey equals the tablet image card key. Any
                // other or null cardKey falls through to bottom.
                ImageCardDetailsModel.Position.RIGHT
            } else {
                ImageCardDetailsModel.Position.BOTTOM
            }
        )

        val mobileMetaDataModel = MobileMetaDataModel(
            primaryNavigation = NavigationRouteMapper().convertNullable(dto.content?.navigation)
        )
        
        // Map badges
        val topLeftBadgeModel =
            BadgeMapper().convertNullable(dto.content?.text?.topLeftBadge)
        // The bottom-left badge goes through its own mapper, unlike the top-left and bottom-right
        // badges.
        val bottomLeftBadgeModel =
            BottomLeftBadgeMapper().convertNullable(dto.content?.text?.bottomLeftBadge)
        val bottomRightBadgeModel =
            BadgeMapper().convertNullable(dto.content?.text?.bottomRightBadge)

        // The card type here is looked up from layout, while the placeholder type above is looked
        // up from cardKey, so the two can differ for the same item.
        val imageCardModel = ImageCardModel(
            image = image,
            progress = progressModel(dto.content?.progress),
            topLeftBadge = topLeftBadgeModel,
            bottomLeftBadge = bottomLeftBadgeModel,
            bottomRightBadge = bottomRightBadgeModel,
            cardId = dto.content?.id,
            mobileMetaData = mobileMetaDataModel,
            cardDetails = imageCardDetailsModel,
            analytics = AnalyticsMetadataModel(ctxAnalytics = dto.content?.analytics, parentAnalytics = analytics),
            extras = dto.content?.extras,
            type = ListCardType.fromKey(dto.content?.layout, dto.content?.cardTypeKey).cardType,
            options = optionListMapper,
            linkId = dto.content?.sortOrder.toString(),
            isLive = dto.content?.isLive,
            tts = TTSModel(dto.content?.tts?.speechText)
        )

        // Link each option card back to this image card
        imageCardModel.options?.items?.forEach { optionCardModel ->
            ( optionCardModel as? OptionCardModel )?.setParentCard(imageCardModel)
        }
        
        // Each OptionCardModel in the options now points back to this card. Items of other types
        // are left without a parent link.
        return imageCardModel
    }
}
