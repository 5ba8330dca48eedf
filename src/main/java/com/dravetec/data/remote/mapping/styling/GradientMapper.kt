/*
 * Builds a GradientStyle from a gradient response, converting up to three color stops with
 * ColorMapper and the direction text with OrientationMapper.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.GradientStyle
import com.dravetec.data.remote.model.styling.GradientResponse

internal class GradientMapper : Mapper<GradientResponse, GradientStyle>() {
    /**
     * Any direction text other than "vertical" becomes LEFT_RIGHT.
     */
    override fun fromDto(response: GradientResponse) = GradientStyle(
        start = ColorMapper().convertNullable(response.start),
        center = ColorMapper().convertNullable(response.center),
        end = ColorMapper().convertNullable(response.end),
        direction = OrientationMapper().convertNullable(response.direction)
    )
}
