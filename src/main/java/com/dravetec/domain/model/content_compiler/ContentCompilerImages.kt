/*
 * Image strings for default, featured, white and dark backgrounds, plus a mode.
 */
package com.dravetec.domain.model.content_compiler

data class ContentCompilerImages(
    val default: String?,
    val featured: String?,
    val bgWhite: String?,
    val bgDark: String?,
    val mode: String?,
)
