/*
 * Maps a Button2 to a ButtonModel with title or empty text, an icon from the type and optional
 * navigation, and also attaches analytics metadata. The parentMetadata given at construction is
 * combined with each mapped button's own metadata, so one instance serves all buttons under the
 * same parent.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2

class ButtonDataMapper(
    private val parentMetadata: AnalyticsMetadataModel?,
) : Mapper<Button2, ButtonModel>() {
    override fun Button2.fromDto(): ButtonModel {
        val buttonText = properties?.textFields?.title ?: ""
        val icon = IconModel(key = MappingUtils.toIconKey(type))
        val mappedNavigation =
            NavigationRouteDataMapper().convertNullable(
                properties?.navigation,
            )
        return ButtonModel(
            text = buttonText,
            icon = icon,
            navigation = mappedNavigation,
            analyticsMetadataModel =
                AnalyticsMetadataModel(
                    properties?.metadata,
                    parentMetadata,
                ),
        )
    }
}
