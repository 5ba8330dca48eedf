/*
 * Converts a content-compiler Button into a ButtonModel whose top-level title, icon and navigation
 * come from the button itself, with two nested ButtonModels built from its state pair. The second
 * element of the state becomes the default state and the first becomes the active state;
 * buildButton builds both. Every model built here gets analytics metadata made from its own
 * metadata together with the parentMetadata given at construction.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.base.utils.MappingUtils
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button
import com.dravetec.domain.model.content_compiler.ButtonProperties

/**
 * Mapper from [com.dravetec.domain.model.content_compiler.Button] to [ButtonModel].
 */
class ButtonMapper(
    private val parentMetadata: AnalyticsMetadataModel?
) : Mapper<Button, ButtonModel>() {
    /**
     * Maps the provided DTO to a [ButtonModel].
     */
    override fun Button.fromDto(): ButtonModel {
        val title = this.properties?.textFields?.title.orEmpty()

        // The top-level icon key is derived from the button type, while nested states take their
        // key from their own properties.
        val icon = IconModel(key = MappingUtils.toIconKey(this.type))

        val navigation =
            NavigationRouteMapper().convertNullable(
                this.properties
                    ?.navigation
            )

        val metadata =
            AnalyticsMetadataModel(
                this.properties?.metadata,
                parentMetadata
            )

        // The pair order is swapped here: the second element maps to the default state.
        val defaultButton =
            this.state
                ?.second
                ?.let { buildButton(it) }

        // The first element maps to the active state.
        val highlightedButton =
            this.state
                ?.first
                ?.let { buildButton(it) }

        return ButtonModel(
            title = title,
            icon = icon,
            navigationRoute = navigation,
            defaultState = defaultButton,
            activeState = highlightedButton,
            analyticsMetadata = metadata
        )
    }

    /**
     * Null properties give an empty title and an empty icon key. Unlike the top-level model, these
     * nested models carry a TTSModel and are given no states of their own.
     */
    private fun buildButton(properties: ButtonProperties?): ButtonModel {
        val title = properties?.textFields?.title.orEmpty()
        val iconKey = properties?.iconKey.orEmpty()

        return ButtonModel(
            title = title,
            icon = IconModel(key = iconKey),
            navigationRoute = NavigationRouteMapper().convertNullable(properties?.navigation),
            analyticsMetadata =
                AnalyticsMetadataModel(
                    properties?.metadata,
                    parentMetadata
                ),
            ttsModel = TTSModel(properties?.tts?.speechText)
        )
    }
}
