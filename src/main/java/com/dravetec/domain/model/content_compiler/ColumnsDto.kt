/*
 * Column counts for phone, tablet portrait and landscape, and TV.
 */
package com.dravetec.domain.model.content_compiler

data class ColumnsDto(
    val mobilePortrait: Int?,
    val tabletPortrait: Int?,
    val tabletLandscape: Int?,
    val ott: Int?,
)
