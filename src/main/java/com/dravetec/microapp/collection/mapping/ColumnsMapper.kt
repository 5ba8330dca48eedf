/*
 * Converts column counts per device class. Missing values default to 1 for mobile portrait, 2 for
 * tablet portrait and 3 for ott.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ColumnsDto

class ColumnsMapper : Mapper<ColumnsDto, Columns>() {
    override fun fromDto(dto: ColumnsDto): Columns {
        return Columns(dto.mobilePortrait ?: 1, dto.tabletPortrait ?: 2, dto.ott ?: 3)
    }
}
