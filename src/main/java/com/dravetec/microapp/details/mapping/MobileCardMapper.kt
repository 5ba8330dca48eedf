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

/** A card of a details list; its progress comes from the recently watched entry of its url. */
class MobileCardMapper(
    private val placeholders: ConfigModel,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel,
    private val recentlyWatched: List<RecentlyWatchedItem>,
) : Mapper<ContentCompilerItem, MobileCardModel>() {

    override fun ContentCompilerItem.fromDto(): MobileCardModel = MobileCardModel(
        image = ImageModel(
            url = content?.images?.url,
            baseUrl = placeholders.imageBaseUrl ?: "",
            placeHolderAssetId = ListCardType.fromKey(content?.cardType).cardType.placeHolderAssetId(),
            height = imageSize,
        ),
        title = TextModel(content?.text?.title),
        metaData = MobileMetaDataModel(navigate = NavigationRouteMapper().convertNullable(content?.navigation)),
        progressBar = buildProgressBar(this, recentlyWatched),
        analyticModel = AnalyticsMetadataModel(content?.analyticsMetadata, parentMetadata),
    )

    companion object {
        /** The progress of the entry watched at the item's url; none when it was not watched. */
        fun buildProgressBar(item: ContentCompilerItem, recentlyWatched: List<RecentlyWatchedItem>): ProgressBarModel? =
            recentlyWatched.firstOrNull { it.relativeUrl != null && it.relativeUrl == item.content?.navigation?.destination }
                ?.let { ProgressBarModel(progress = it.percent) }
    }
}
