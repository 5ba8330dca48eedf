/*
 * Turns one content item into a mobile card model, reading its image, text fields, navigation,
 * icon, watch progress, subheadings, metadata and speech text from the item's properties. Every
 * sub-model is created even when properties is null, so a card always has all its parts, filled
 * with nulls or defaults. Subheading badges go through BadgeMapper, and navigation goes through
 * NavigationRouteMapper.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

internal class MobileCardMapper(
    private val remoteConfig: ConfigModel?,
    private val imageWidth: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : Mapper<ContentCompilerItem, MobileCardModel>() {

    /**
     * Looks up the placeholder style from the item's card type key through ListCardType. A null
     * item or a missing key still reaches fromKey, as null.
     */
    fun getPlaceHolderType(dto: ContentCompilerItem?): Int {
        val cardType = dto?.properties?.cardType
        return ListCardType.fromKey(cardType).cardType.placeHolderType
    }

    override fun fromDto(dto: ContentCompilerItem): MobileCardModel {
        val content = dto.properties
        val image = ImageModel(
            url = content?.images?.default,
            placeholderType = getPlaceHolderType(dto),
            height = imageWidth
        )
        val text = TextModel(content?.textFields?.title)
        val airingTime = TextModel(content?.textFields?.airingTime)
        // The flag shows only the badge's title, and no other badge field is used on the card.
        val badge = TextModel(content?.textFields?.badge?.title)
        val metaData = MobileMetaDataModel(
            navigationRoute = NavigationRouteMapper().convertNullable(content?.navigation)
        )
        // When the icon key is missing, the icon gets an empty key rather than no icon model.
        val icon = IconModel(key = content?.iconKey ?: "")
        // A missing watch percentage shows as 0.0 progress.
        val progress = ProgressBarModel(progress = content?.watchPercentage ?: 0.0)
        val subheading = SubheadingsModel(
            primarySubheading = BadgeMapper().convertNullableList(content?.textFields?.subheading),
            secondarySubheading = BadgeMapper().convertNullableList(content?.textFields?.secondarySubheading)
        )
        // Combines the card's own metadata with the list-level metadata passed in as
        // parentMetadata.
        val metaModels = AnalyticsMetadataModel(content?.metadata, parentMetadata)
        val tts = TTSModel(content?.toTts?.speechText)
        return MobileCardModel(
            imageModel = image,
            cardTitle1 = text,
            cardTitle2 = airingTime,
            flag = badge,
            metaData = metaData,
            actionIcon = icon,
            progressBarModel = progress,
            subheadings = subheading,
            serverMetadata = metaModels,
            ttsModel = tts
        )
    }
}
