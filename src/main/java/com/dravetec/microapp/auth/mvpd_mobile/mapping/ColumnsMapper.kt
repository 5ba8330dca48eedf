/*
 * Converts a columns DTO into a Columns model, using one column for any device count that is
 * missing.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ColumnsDto

internal class ColumnsMapper : Mapper<ColumnsDto, Columns>() {

    override fun fromDto(dto: ColumnsDto): Columns = Columns(
        mobile = dto.mobilePortrait ?: 1,
        tablet = dto.tabletPortrait ?: 1,
        tv = dto.ott ?: 1,
    )
}
