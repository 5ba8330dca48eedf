/*
 * Maps a Button2 to a ButtonModel: the title text or an empty string, an icon keyed from the
 * button type, and a navigation route from NavigationRouteDataMapper when one is present.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.base.utils.MappingUtils
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2

class AnimatedButtonDataMapper : Mapper<Button2, ButtonModel>() {
    override fun Button2.fromDto(): ButtonModel {
        val buttonText = properties?.textFields?.title ?: ""
        val icon = IconModel(key = MappingUtils.toIconKey(type))
        val mappedNavigation = NavigationRouteDataMapper().convertNullable(properties?.navigation)

        // Navigation is passed positionally as the third argument, and no analytics metadata is
        // attached, unlike ButtonDataMapper.
        return ButtonModel(text = buttonText, icon = icon, mappedNavigation)
    }
}
