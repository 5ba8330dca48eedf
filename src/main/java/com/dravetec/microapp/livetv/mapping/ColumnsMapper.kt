/*
 * Converts a column-count DTO into Columns, filling each missing count with a default.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ColumnsDto

class ColumnsMapper : Mapper<ColumnsDto, Columns>() {
    /**
     * Defaults are 1 for mobile, 2 for tablet and 3 for tv.
     */
    override fun ColumnsDto.fromDto(): Columns =
        Columns(
            mobile = mobilePortrait ?: 1,
            tablet = tabletPortrait ?: 2,
            tv = ott ?: 3,
        )
}
