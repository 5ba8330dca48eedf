/*
 * A badge's type, title, icon and link; all may be null.
 */
package com.dravetec.domain.model.content_compiler

data class BadgeDto(
    val type: String?,
    val title: String?,
    val icon: String?,
    val url: String?,
)
