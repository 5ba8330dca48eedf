/*
 * Builds a mobile card model from a content-compiler item, pulling the image, icon, texts,
 * navigation, analytics and speech text out of the item's nullable content. The three constructor
 * values are shared by every conversion. The config supplies the placeholder image URL, and the
 * resource id becomes the default image. The parent analytics metadata is combined with each
 * card's own analytics.
 */
package com.dravetec.microapp.video_player.mapping.mobile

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
import com.dravetec.microapp.video_player.mapping.NavigationRouteDataMapper

class MobileCardDataMapper(
    private val placeholders: ConfigModel?,
    private val defaultImageResId: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : Mapper<ContentCompilerItem, MobileCardModel>() {

    /**
     * Passes the item's card type key to ListCardType.fromKey even when the item or its content is
     * null. It returns that card type's numeric value as the placeholder resource.
     */
    private fun getPlaceHolderType(item: ContentCompilerItem?): Int {
        val type = item?.content?.cardType
        return ListCardType.fromKey(type).cardType.getValue()
    }

    override fun ContentCompilerItem.fromDto(): MobileCardModel =
        MobileCardModel(
            image = ImageModel(
                imageUrl = content?.images?.url,
                placeholderImageUrl = placeholders?.cardPlaceholder ?: "",
                placeholderResId = getPlaceHolderType(this),
                defaultImageRes = defaultImageResId
            ) ,
            icon = IconModel(content?.icon ?: ""),
            badge = TextModel(content?.text?.badge?.text),
            title = TextModel(content?.text?.title),
            subtitle = TextModel(content?.text?.seasonEpisodeNumber),
            description = TextModel(content?.text?.description),
            meta = MobileMetaDataModel(NavigationRouteDataMapper().convertNullable(content?.navigation)),
            analytics = AnalyticsMetadataModel(content?.analytics, parentMetadata),
            tts = TTSModel(content?.tts?.speechText)
        )
}
