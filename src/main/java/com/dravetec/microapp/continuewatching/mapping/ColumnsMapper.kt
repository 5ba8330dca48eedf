/*
 * Maps per-device column counts. A missing count falls back to 1 on mobile, 2 on tablet and 3 for
 * tv, which is read from the ott field.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ColumnsDto

internal class ColumnsMapper : Mapper<ColumnsDto, Columns>() {
    override fun fromDto(dto: ColumnsDto): Columns {
        return Columns(
            mobile = dto.mobilePortrait ?: 1,
            tablet = dto.tabletPortrait ?: 2,
            tv = dto.ott ?: 3
        )
    }
}
