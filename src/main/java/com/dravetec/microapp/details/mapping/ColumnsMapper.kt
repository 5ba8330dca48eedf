package com.dravetec.microapp.details.mapping

import com.dravetec.components.list.model.Columns
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ColumnsDto

/**
 * Mapper from [ColumnsDto] to [Columns].
 */
class ColumnsMapper : Mapper<ColumnsDto, Columns>() {
    /**
     * Maps the provided DTO to a [Columns].
     */
    override fun ColumnsDto.fromDto(): Columns =
        Columns(
            mobile = this.mobilePortrait ?: 1,
            tablet = this.tabletPortrait ?: 2,
            tv = this.ott ?: 3
        )
}
