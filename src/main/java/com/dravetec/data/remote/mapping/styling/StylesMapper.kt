/*
 * Assembles the full StylesEntity: font styles are mapped and indexed by name first, because
 * selector states look up their text in that index, and the remaining sections are mapped
 * independently.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.StylesEntity
import com.dravetec.data.remote.model.styling.StylesResponse

internal class StylesMapper : Mapper<StylesResponse, StylesEntity>() {
    override fun fromDto(response: StylesResponse): StylesEntity {
        // Unnamed styles are dropped, and if two styles share a name, associateBy keeps the later
        // one.
        val fontStyles = FontStyleMapper().convertList(response.fontStyles)
            .filter { it.styleName != null }.associateBy { it.styleName!! }
        val selectorStyles = SelectorStyleMapper(fontStyles).convertMap(response.selectorStyles)

        val components = response.components
        val screenStyles = ScreenStyleMapper().convertMap(response.screenStyles)
        // Missing dimensions or effects become empty maps.
        val dimensions = DimensionMapper().convertNullableMap(response.dimensions) ?: HashMap()
        val effects = EffectMapper().convertNullableMap(response.effects) ?: HashMap()

        return StylesEntity(fontStyles, selectorStyles, components, screenStyles, dimensions, effects)
    }
}
