/*
 * Builds a call-to-action model from a content item of the CTA module type, combining a title, an
 * optional watch button, episode details, airing text and a navigation action. The item's
 * analytics metadata is nested under the constructor's parent, and that one combined value goes to
 * both the button and the model. The class is open, so the text, details and action mappings can
 * be overridden.
 */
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
        // Any item whose type differs from the CTA type throws a RuntimeException, so callers must
        // pass only CTA modules.
        if (type != ModuleType.CTA.type) throw RuntimeException("Module isn't Cta!")

        val metadata =
            AnalyticsMetadataModel(
                parent = parentMetadata,
                child = properties?.metadata,
            )

        // Only the button stored under the "watch" key is mapped, and other entries in the buttons
        // map are ignored.
        val ctaButton = ButtonMapper(metadata).convertNullable(properties?.buttons?.get("watch"))

        return CtaModel(
            title = TextModel(getTitle(this)),
            button = ctaButton,
            details = mapDetails(this),
            text = mapText(this),
            action = mapActions(this),
            analyticsMetadata = metadata,
        )
    }

    /**
     * Reads the receiver's properties, not the module parameter; both are the same item when
     * called from fromDto.
     */
    open fun ContentCompilerItem.mapText(module: ContentCompilerItem) = TextModel(properties?.textFields?.airing)

    open fun mapDetails(module: ContentCompilerItem) =
        DetailsModel(
            title = TextModel(module.properties?.textFields?.episodeTitle),
            description = TextModel(module.properties?.textFields?.description),
            rating = TextModel(module.properties?.textFields?.tvContentRating),
            subtitle = TextModel(module.properties?.textFields?.seasonEpisodeNumber),
            caption = TextModel(module.properties?.textFields?.showTitle),
        )

    /**
     * The title is the item's title string, empty when absent.
     */
    fun getTitle(module: ContentCompilerItem) = module.properties?.title.orEmpty()

    open fun mapActions(module: ContentCompilerItem) =
        CtaAction(
            NavigationRouteMapper().convertNullable(module.properties?.navigation),
        )

    companion object
}
