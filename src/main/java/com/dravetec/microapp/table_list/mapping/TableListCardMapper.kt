/*
 * Builds a table list card from a content compiler item. It adds a primary button, an icon,
 * subheadings, meta text and an optional options menu to the image, title and navigation data. The
 * card type is fixed per mapper instance by the constructor. Once the card is built, each option
 * card in its menu gets a reference back to it, so the options can reach their owning card.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.table_list.model.TableListParams

/**
 * cardType is copied onto every card this instance produces, whatever the item's own card type key
 * says.
 */
internal class TableListCardMapper(
    private val params: TableListParams,
    private val analyticsMetadata: AnalyticsMetadataModel?,
    val cardType: BaseListComponent.CardType
) : Mapper<ContentCompilerItem, MobileCardModel>() {

    /**
     * An icon is created only when the content has one; otherwise the card gets a null icon.
     */
    private fun createIcon(item: ContentCompilerItem) = item.content?.icon?.let { IconModel(it) }

    /**
     * Maps placeholder type ids to strings, with 3 and 5 both giving the square text and unknown
     * ids giving an empty string.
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

    fun getPlaceHolderType(item: ContentCompilerItem?): Int {
        val cardTypeKey = item?.content?.cardType
        return ListCardType.fromKey(cardTypeKey).cardType.id
    }

    override fun fromDto(item: ContentCompilerItem) : MobileCardModel {
        // The type is resolved once here and reused for both the placeholder text and the
        // placeholder type.
        val placeHolderType = getPlaceHolderType(item)
        // Buttons get analytics metadata built from the item's own metadata, with the mapper's
        // metadata as the parent.
        val buttonMapper = ButtonMapper(AnalyticsMetadataModel(item.content?.analyticsMetadata, analyticsMetadata))
        val buttons = buttonMapper.convertNullableList(item.content?.buttons)
        // Options are only built when a "more" button and a button list are both present
        val options = item.content?.buttonMap?.get("more")?.let { more ->
            item.content?.buttonList?.let {
                // The option list receives the mapper-level analytics metadata and the item's
                // button list, and it converts the "more" entry.
                OptionListMapper(analyticsMetadata,it).convert(more)
            }
        }
        // Unlike the other card mappers, this one leaves a missing title or description as null
        // rather than an empty string.
        return MobileCardModel(
            image = ImageModel(
                url = item.content?.image?.url,
                placeholdertext = getPlaceholderText(placeHolderType) ?: "",
                placeholderType = placeHolderType,
                imageWidth = params.imageWidth,
                imageHeight = params.imageHeight
            ),
            metaData = MobileMetaDataModel(
                routeModel = NavigationRouteMapper().convertNullable(item.content?.navigation)
            ),
            buttonModel = buttons?.getOrNull(0),
            icon = createIcon(item),
            title = TextModel(text = item.content?.text?.title),
            description = TextModel(text = item.content?.text?.description),
            subheadings = SubheadingsModel(
                BadgeMapper().convertNullableList(item.content?.text?.subheading),
                BadgeMapper().convertNullableList(item.content?.text?.secondarySubheading)
            ),
            metaText = item.content?.extras,
            analyticsMetadataModel = AnalyticsMetadataModel(item.content?.analyticsMetadata, parentAnalyticsMetadataModel = analyticsMetadata),
            cardType = cardType,
            options = options,
            tts = TTSModel(item.content?.tts?.speechText)
        ).also { card ->
            // Link each option card back to the card that owns it
            card.options?.items?.forEach {
                // The parent link can only be set after construction, because the card must
                // already exist; option items of any other type are skipped.
                if (it is OptionCardModel) {
                    it.setParent(card)
                }
            }
        }
    }
}
