package com.dravetec.microapp.livetv.mapping

import com.dravetec.components.cta.model.CtaAction
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.ModuleType

open class CtaMapper(
    private val parentMetadata: AnalyticsMetadataModel,
) : Mapper<ContentCompilerItem, CtaModel>() {
    override fun ContentCompilerItem.fromDto(): CtaModel {
        // Throws a RuntimeException for any item whose type isn't the CTA type, so callers must
        // pick the module by type first.
        if (type != ModuleType.CTA.type) throw RuntimeException("Module isn't Cta!")

        val metadata =
            AnalyticsMetadataModel(
                parentMetadata = parentMetadata,
                metadata = properties?.metadata,
            )

        // Only the button under the "watch" key becomes the CTA button. Its metadata nests under
        // this CTA's metadata, not the parent's.
        val ctaButton = ButtonMapper(metadata).convertNullable(properties?.buttons?.get("watch"))

        // hasButtons is true whenever the buttons map has any entry, even without "watch", and
        // false when it is null or empty.
        return CtaModel(
            title = getTitle(this),
            button = ctaButton,
            hasButtons = properties?.buttons?.isNotEmpty() ?: false,
            details = mapDetails(this),
            text = mapText(this),
            actionRoutes = mapActions(this),
            analyticsMetadataModel = metadata,
        )
    }

    open fun ContentCompilerItem.mapText(module: ContentCompilerItem) = TextModel(properties?.textFields?.airing)

    open fun mapDetails(module: ContentCompilerItem) =
        DetailsModel(
            title = TextModel(module.properties?.textFields?.episodeTitle),
            description = TextModel(module.properties?.textFields?.description),
            rating = TextModel(module.properties?.textFields?.tvContentRating),
            season = TextModel(module.properties?.textFields?.seasonEpisodeNumber),
            showTitle = TextModel(module.properties?.textFields?.showTitle),
        )

    /**
     * The title is the item's template string, empty when absent.
     */
    fun getTitle(module: ContentCompilerItem) = module.properties?.template.orEmpty()

    open fun mapActions(module: ContentCompilerItem) =
        CtaAction(
            navigationRouteModel = NavigationRouteMapper().convertNullable(module.properties?.navigation),
        )

    companion object
}
