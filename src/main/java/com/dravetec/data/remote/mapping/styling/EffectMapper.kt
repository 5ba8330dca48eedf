/*
 * Builds a StyleColor from an effect reply, sending its colors through ColorMapper, copying its
 * style keys and sending the empty image and icon styles through ImageStyle.from.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.ImageStyle
import com.dravetec.core.styling.model.entity.StyleColor
import com.dravetec.data.remote.model.styling.EffectResponse

internal class EffectMapper : Mapper<EffectResponse, StyleColor>() {
    /**
     * Each of the two colors gets a new ColorMapper, and the key strings pass through unchanged,
     * nulls included.
     */
    override fun fromDto(dto: EffectResponse) = StyleColor(
        color = ColorMapper().convertNullable(dto.color),
        backgroundColor = ColorMapper().convertNullable(dto.backgroundColor),
        logoKey = dto.logoKey,
        titleStyleKey = dto.titleStyleKey,
        subtitleStyleKey = dto.subtitleStyleKey,
        messageStyleKey = dto.messageStyleKey,
        descriptionStyleKey = dto.descriptionStyleKey,
        emptyImageStyle = ImageStyle.from(dto.emptyImageStyle),
        emptyIconStyle = ImageStyle.from(dto.emptyIconStyle),
    )
}
