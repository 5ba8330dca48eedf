package com.dravetec.microapp.details.mapping

import com.dravetec.components.cta.model.CtaAction
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

/**
 * Mapper from [ContentCompilerItem] to [CtaModel].
 */
open class CtaMapper(
    private val placeholders: ConfigModel?,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel,
    private val recentlyWatched: List<RecentlyWatchedItem>
) : Mapper<ContentCompilerItem, CtaModel>() {
    /**
     * Maps the provided DTO to [CtaModel].
     */
    override fun ContentCompilerItem.fromDto(): CtaModel {
        // Any non-CTA item throws, so only the CTA child should reach this mapper.
        if (this.type != ModuleType.CTA.type) {
            throw RuntimeException("Module isn't Cta!")
        }

        // The CTA's own analytics are chained to the page metadata. The result is also the parent
        // for the button's metadata.
        val metadata =
            AnalyticsMetadataModel(
                this.content
                    ?.analyticsMetadata,
                parentMetadata
            )

        // Only the "watch" entry of the buttons map is mapped, and any other buttons are dropped.
        return CtaModel(
            image = buildImage(this),
            icon = buildPlayIcon(this),
            button =
                ButtonMapper(metadata)
                    .convertNullable(
                        this.content
                            ?.buttons
                            ?.get("watch")
                    ),
            title = buildTitle(this),
            subtitle = buildSubtitle(this),
            action = buildCtaModel(this),
            analyticsMetadata = metadata,
            details = buildDetails(this)
        )
    }

    /**
     * Ignores module and always returns the same key. Subclasses override it to vary the icon.
     */
    open fun buildPlayIcon(module: ContentCompilerItem): IconModel = IconModel(key = "play_triangle")

    /**
     * Reads from the receiver, not from module. fromDto passes the same item as both, so overrides
     * may use either.
     */
    open fun ContentCompilerItem.buildSubtitle(module: ContentCompilerItem): TextModel {
        val text = this.content?.text
        return TextModel(text?.logicalCta)
    }

    open fun ContentCompilerItem.buildTitle(module: ContentCompilerItem): TextModel {
        val text = this.content?.text
        return TextModel(text?.showTitle)
    }

    open fun buildDetails(module: ContentCompilerItem): DetailsModel {
        val text = module.content?.text
        // Falls back to the genre when there is no season/episode number
        val secondaryDetails = text?.seasonEpisodeNumber.takeUnless { it.isNullOrEmpty() } ?: text?.genre
        // Missing fields become empty text. For example, seasonEpisodeNumber "" with genre "Drama"
        // gives subtitle "Drama", and with both missing it gives "".
        return DetailsModel(
            title = TextModel(text?.title.orEmpty()),
            description = TextModel(text?.description.orEmpty()),
            rating = TextModel(text?.tvContentRating.orEmpty()),
            subtitle = TextModel(secondaryDetails.orEmpty()),
            caption = TextModel(text?.runtime.orEmpty())
        )
    }

    /**
     * Width is pinned to the page's imageSize. A null config gives
     * an empty placeholder.
     */
    open fun buildImage(module: ContentCompilerItem): ImageModel =
        ImageModel(
            url = module.content?.images?.url,
            placeholder = placeholders?.getImagePlaceholder().orEmpty(),
            width = imageSize
        )

    open fun buildCtaModel(module: ContentCompilerItem): CtaAction =
        CtaAction(NavigationRouteMapper().convertNullable(module.content?.navigation))

    companion object
}
