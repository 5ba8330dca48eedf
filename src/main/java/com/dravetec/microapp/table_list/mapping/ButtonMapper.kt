/*
 * Maps a Button2 into a ButtonModel that carries up to two nested state models, first and second,
 * built from the DTO's state pair. The outer model takes its title and route from the first state,
 * but its icon key and metadata from the DTO itself. Each nested model takes all four values from
 * its own state. Every analytics metadata is chained to the parentMetadata passed in at
 * construction.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.utils.orEmptyString
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2

public class ButtonMapper(private val parentMetadata: AnalyticsMetadataModel) :
    Mapper<Button2, ButtonModel>() {
    override fun Button2.fromDto(): ButtonModel {
        // Without a first state or a title, the outer title is an empty string rather than null.
        val title = state?.first?.textFields?.title ?: ""

        val iconKey = this.iconKey.orEmptyString()
        val icon = IconModel(key = iconKey)

        val navigationRoute = NavigationRouteMapper()
            .convertNullable(state?.first?.navigation)

        val metadata = AnalyticsMetadataModel(properties?.metadata, parentMetadata)

        val first = state?.first?.let { firstState ->
            val title = firstState.textFields?.title ?: ""

            val iconKey = firstState.iconKey ?: ""
            val icon = IconModel(key = iconKey)

            // The route is read through the outer state rather than firstState, which resolves to
            // the same value.
            val navigationRoute = NavigationRouteMapper()
                .convertNullable(state?.first?.navigation)

            val metadata = AnalyticsMetadataModel(firstState.metadata, parentMetadata)

            ButtonModel(
                title = title,
                icon = icon,
                navigationRoute = navigationRoute,
                analyticsMetadata = metadata
            )
        }

        val second = state?.second?.let { secondState ->
            val title = secondState.textFields?.title ?: ""

            val iconKey = secondState.iconKey ?: ""
            val icon = IconModel(key = iconKey)

            // The second state navigates to its own route
            val navigationRoute = NavigationRouteMapper()
                .convertNullable(secondState.navigation)

            val metadata = AnalyticsMetadataModel(secondState.metadata, parentMetadata)

            ButtonModel(
                title = title,
                icon = icon,
                navigationRoute = navigationRoute,
                analyticsMetadata = metadata
            )
        }

        // first and second stay null when the DTO has no matching state.
        return ButtonModel(
            title = title,
            icon = icon,
            navigationRoute = navigationRoute,
            first = first,
            second = second,
            analyticsMetadata = metadata
        )
    }
}
