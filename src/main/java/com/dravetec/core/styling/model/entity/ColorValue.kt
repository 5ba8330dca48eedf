package com.dravetec.core.styling.model.entity

/** The look of a view in one state. */
data class ColorValue(
    val type: String? = null,
    val fontStyle: ButtonStyle? = null,
    val strokeWidth: Float? = null,
    val strokeColor: Int? = null,
    val layerInset: Float? = null,
    val cornerRadius: Float? = null,
    val cornerLeftTop: Float? = null,
    val cornerRightTop: Float? = null,
    val cornerRightBottom: Float? = null,
    val cornerLeftBottom: Float? = null,
    val shape: String? = null,
    val iconColor: Int? = null,
    val backgroundColor: Int? = null,
    val gradient: GradientStyle? = null,
    val shadow: ShadowStyle? = null,
)
