/*
 * Builds a ShadowStyle from a shadow response, converting its color with ColorMapper and copying
 * the horizontal and vertical offsets unchanged.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.ShadowStyle
import com.dravetec.data.remote.model.styling.ShadowResponse

internal class ShadowMapper : Mapper<ShadowResponse, ShadowStyle>() {
    override fun fromDto(response: ShadowResponse) =
        ShadowStyle(
            color = ColorMapper().convertNullable(response.color),
            horizontalOffset = response.horizontalOffset,
            verticalOffset = response.verticalOffset
        )
}
