/*
 * Holds a screen's optional style settings: a background Int, texts, ImageStyle gravities,
 * dimension strings and a left-column width percentage; each field defaults to null when absent.
 */
package com.dravetec.core.styling.model.entity

data class ScreenStyle(
    val background: Int? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val emptyMessage: String? = null,
    val emptyDescription: String? = null,
    val titleGravity: ImageStyle? = null,
    val subtitleGravity: ImageStyle? = null,
    val subtitleAlignment: ImageStyle? = null,
    val titleDimens: String? = null,
    val titleExtraDimens: String? = null,
    val screenDimensions: String? = null,
    val listDimens: String? = null,
    val containerDimens: String? = null,
    val leftColumnWidthPercentage: Float? = null,
    val horizontalBarDimens: String? = null,
)
