/*
 * Copies the mobile portrait, tablet portrait, tablet landscape and ott column values from the
 * remote list-columns DTO into the domain ColumnsDto, each field unchanged.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerListColumns
import com.dravetec.domain.model.content_compiler.ColumnsDto

internal class ContentCompilerListColumnsMapper: Mapper<ContentCompilerListColumns, ColumnsDto>() {
    override fun fromDto(from: ContentCompilerListColumns) = ColumnsDto(
        mobilePortrait = from.mobilePortrait,
        tabletPortrait = from.tabletPortrait,
        tabletLandscape = from.tabletLandscape,
        ott = from.ott
    )
}
