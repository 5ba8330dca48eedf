/*
 * Builds an image card model from a content-compiler item, reading everything from the item's
 * nullable content. The image takes its URL, a placeholder URL from the config and a placeholder
 * resource from the item's card type. Badges go through a badge mapper, the network value becomes
 * the icon details, and navigation goes through the route mapper. Title and season-episode text
 * form the card details. Analytics combine the item's own analytics with the parent metadata given
 * at construction.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import com.dravetec.base.common.TTSModel
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.ImageCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.video_player.mapping.BadgeDataMapper
import com.dravetec.microapp.video_player.mapping.NavigationRouteDataMapper
import com.dravetec.microapp.video_player.mapping.getCardType

class MobileImageCardMapper(
    private val placeholders: ConfigModel?,
    private val defaultImageResId: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : Mapper<ContentCompilerItem, ImageCardModel>() {

    /**
     * Uses the shared getCardType helper, unlike the eyebrow card mapper, and returns its numeric
     * value as the placeholder resource id.
     */
    private fun getPlaceHolderType(item: ContentCompilerItem): Int {
        return getCardType(item).getValue()
    }

    override fun ContentCompilerItem.fromDto(): ImageCardModel {
        // A new badge mapper is made for each conversion and reused for all badge slots of this
        // one card.
        val badgeMapper = BadgeDataMapper()
        return ImageCardModel(
            image = ImageModel(
                imageUrl = content?.images?.url,
                placeholderImageUrl = placeholders?.imagePlaceholder ?: "",
                placeholderResId = getPlaceHolderType(this),
                defaultImageRes = defaultImageResId
            ),
            topLeftBadgeDetails = badgeMapper.convertNullable(content?.text?.topLeftBadge),
            topRightBadgeDetails = badgeMapper.convertNullable(content?.text?.bottomLeftBadge),
            bottomRightBadge = badgeMapper.convertNullable(content?.text?.bottomRightBadge),
            iconDetails = content?.network,
            metaData = MobileMetaDataModel(NavigationRouteDataMapper().convertNullable(content?.navigation)),
            imageCardDetails = ImageCardDetailsModel(
                title = TextModel(content?.text?.title),
                subtitle = TextModel(content?.text?.seasonEpisodeNumber)
            ),
            analytics = AnalyticsMetadataModel(content?.analytics, parentMetadata),
            tts = TTSModel(content?.tts?.speechText)
        )
    }

}
