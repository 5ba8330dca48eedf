package com.dravetec.microapp.category.mapping.mapping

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
import com.dravetec.microapp.collection.mapping.ButtonMapper

open class CtaMapper(
    val config: ConfigModel?,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : Mapper<ContentCompilerItem, CtaModel>() {

    companion object {
        const val CTA_PRIMARY_ACTION_TYPE = "watch"
    }

    /**
     * Maps a content compiler CTA module to a CtaModel.
     */
    override fun ContentCompilerItem.fromDto(): CtaModel {
        // Non-CTA modules throw instead of producing a partial card.
        if (type != ModuleType.CTA.type) {
            throw RuntimeException("Module isn't Cta!")
        }
        // The same metadata instance goes to both the button mapper and the model, so both share
        // one parent chain.
        val analyticsMetadata = AnalyticsMetadataModel(data?.analyticsMetadata, parentMetadata)
        // isDarkText is always true for cards built here, whatever the module data holds.
        return CtaModel(
            image = createImage(this),
            icon = createIcon(this),
            button = ButtonMapper(analyticsMetadata)
                .convertNullable(data?.buttons?.get(CTA_PRIMARY_ACTION_TYPE)),
            title = createTitle(this),
            text = createTertiaryText(this),
            action = createNavigation(this),
            analyticsMetadata = analyticsMetadata,
            subtitle = createSubtitle(this),
            details = DetailsModel(description = createSecondaryText(this)),
        )
    }

    /**
     * Function to generate the icon for the primary action button
     */
    open fun createIcon(module: ContentCompilerItem): IconModel {
        // The module is ignored, so every card gets the same icon unless a subclass overrides
        // this.
        return IconModel(
            key = "play_triangle"
        )
    }

    /**
     * Function to extract TextModel from the text description, used for the CTA card subtitle
     */
    open fun createSubtitle(module: ContentCompilerItem): TextModel {
        return TextModel(
            text = module.data?.text?.description
        )
    }

    /**
     * Function to extract TextModel from flag, falling back to airingTime, used for the CTA card secondary text
     */
    open fun createSecondaryText(module: ContentCompilerItem): TextModel {
        // flag wins whenever it is non-null, even if empty. airingTime is used only when flag is
        // null.
        return TextModel(
            text = module.data?.text?.badge?.title
                ?: module.data?.text?.airingTime
        )
    }

    /**
     * Function to extract TextModel from logicalCta, used for the CTA card tertiary text
     */
    open fun createTertiaryText(module: ContentCompilerItem): TextModel {
        return TextModel(
            text = module.data?.text?.logicalCta
        )
    }

    /**
     * Function to extract TextModel from showTitle, falling back to title, used for the CTA card primary text
     */
    open fun createTitle(module: ContentCompilerItem): TextModel {
        // Falls back to title only when showTitle is null, not when it is empty.
        return TextModel(
            text = module.data?.text?.showTitle ?: module.data?.text?.title
        )
    }

    /**
     * Function to generate ImageModel object with the logo image, based on
     * the url extracted from content compiler module data.
     */
    open fun createImage(module: ContentCompilerItem): ImageModel {
        // With no config the base URL is an empty string. size always comes from the constructor's
        // imageSize.
        return ImageModel(
            url = module.data?.images?.default,
            placeholderType = 2,
            width = imageSize
        )
    }

    /**
     * Function to build CtaAction model, which will be used
     * when triggering the navigation action.
     */
    open fun createNavigation(module: ContentCompilerItem): CtaAction {
        // A module without navigation still gets a CtaAction, wrapping whatever convertNullable
        // returns for null.
        return CtaAction(
            NavigationRouteMapper().convertNullable(module.data?.navigation)
        )
    }
}
