package com.dravetec.core.styling.model.entity

/** The colors of a screen and the keys of the styles its parts use. */
data class StyleColor(
    val color: Int? = null,
    val backgroundColor: Int? = null,
    val logoKey: String? = null,
    val titleStyleKey: String? = null,
    val subtitleStyleKey: String? = null,
    val messageStyleKey: String? = null,
    val descriptionStyleKey: String? = null,
    val emptyImageStyle: ImageStyle? = null,
    val emptyIconStyle: ImageStyle? = null,
)
