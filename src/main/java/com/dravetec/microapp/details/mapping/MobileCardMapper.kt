/*
 * Builds one mobile card from a content compiler item: image, two title lines, navigation route,
 * analytics metadata chained to the parent's, and a progress bar. The placeholders, image width,
 * parent metadata and history are fixed for each mapper instance. Progress comes from looking up
 * the item's video id in that history.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

/** A card of a details list; its progress comes from the recently watched entry of its video. */
class MobileCardMapper(
    private val placeholders: ConfigModel,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel,
    private val recentlyWatched: List<RecentlyWatchedItem>,
) : Mapper<ContentCompilerItem, MobileCardModel>() {

    /**
     * Missing content leaves fields null, and the placeholder is an empty string when the config
     * has no wide image.
     */
    override fun ContentCompilerItem.fromDto(): MobileCardModel = MobileCardModel(
        id = content?.id,
        imageModel = ImageModel(
            url = content?.images?.url,
            placeholder = placeholders.wide ?: "",
            placeholderType = ListCardType.fromKey(content?.cardType).cardType.placeHolderType,
            width = imageSize,
        ),
        cardTitle1 = TextModel(content?.text?.title),
        cardTitle2 = TextModel(content?.text?.seasonEpisodeNumber),
        progressBarModel = buildProgressBar(this, recentlyWatched),
        metaData = MobileMetaDataModel(NavigationRouteMapper().convertNullable(content?.navigation)),
        serverMetadata = AnalyticsMetadataModel(content?.analyticsMetadata, parentMetadata),
    )

    /**
     * The first history entry whose bcid equals the item's video id and whose duration is positive
     * sets the progress as a percentage: 30 watched of 120 gives 100.0 * 30 / 120 = 25.0. Zero
     * durations are skipped, which also prevents a division by zero.
     */
    companion object {
        /** How far the item's video was watched; none when it was not watched or has no length. */
        fun buildProgressBar(item: ContentCompilerItem, recentlyWatched: List<RecentlyWatchedItem>): ProgressBarModel? =
            recentlyWatched.firstOrNull { it.bcid == item.content?.videoId && it.duration > 0 }
                ?.let { ProgressBarModel(progress = 100.0 * it.watched / it.duration) }
    }
}
