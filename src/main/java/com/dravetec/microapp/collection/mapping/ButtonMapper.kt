/*
 * Turns a Button2 into a ButtonModel by filling its title, icon, navigation route and analytics
 * metadata from the optional properties block. The metadata given to the constructor serves as the
 * parent for each button that this instance maps.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.Button2

class ButtonMapper(private val analyticsMetadata: AnalyticsMetadataModel?) : Mapper<Button2, ButtonModel>() {
    /**
     * Mapping function for creating a button model from buttonDto
     */
    override fun fromDto(dto: Button2): ButtonModel {
        val properties = dto.properties
        // A button with no properties or text fields still gets a non-null title, which falls back
        // to an empty string.
        val title = properties?.textFields?.title ?: ""
        val icon = IconModel(key = MappingUtils.toIconKey(dto.type))
        val navigation: NavigationRouteModel? = NavigationRouteMapper().convertNullable(properties?.navigation)
        val metadata = AnalyticsMetadataModel(properties?.metadata, analyticsMetadata)
        return ButtonModel(
            title = title,
            icon = icon,
            navigationRoute = navigation,
            analyticsMetadata = metadata,
        )
    }
}
