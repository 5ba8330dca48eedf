/*
 * Copies a logo's width and height into LogoDimens, passing them positionally in that order.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.LogoDimens
import com.dravetec.data.remote.model.styling.DimensionResponse

internal class DimensionMapper : Mapper<DimensionResponse, LogoDimens>() {
    override fun fromDto(dto: DimensionResponse) = LogoDimens(dto.width, dto.height)
}
