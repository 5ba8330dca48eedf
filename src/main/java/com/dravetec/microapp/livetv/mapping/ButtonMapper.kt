/*
 * Converts a Button2 into a ButtonModel. A missing title becomes an empty string, and MappingUtils
 * derives the icon key from the button's type. NavigationRouteMapper maps the navigation, and the
 * button's own metadata is nested under the parent metadata passed to the constructor.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2

/**
 * analyticsMetadata may be null, and every button this instance converts gets it as its parent.
 */
class ButtonMapper(
    private val analyticsMetadata: AnalyticsMetadataModel?,
) : Mapper<Button2, ButtonModel>() {
    override fun Button2.fromDto(): ButtonModel =
        ButtonModel(
            title = properties?.textFields?.title.orEmpty(),
            icon = IconModel(MappingUtils.toIconKey(type)),
            navigationRoute = NavigationRouteMapper().convertNullable(properties?.navigation),
            analyticsMetadata =
                AnalyticsMetadataModel(
                    parent = analyticsMetadata,
                    child = properties?.metadata,
                ),
        )
}
