/*
 * A text style in which every attribute is optional and defaults to null.
 */
package com.dravetec.core.styling.model.entity

/** A text style: font, color, case and spacing. */
data class ButtonStyle(
    val styleName: String? = null,
    val lineHeight: Float? = null,
    val case: String? = null,
    val font: String? = null,
    val fontColor: Int? = null,
    val letterSpacing: Float? = null,
    val lineSpacingMultiplier: Float? = null,
    val maxLines: Int? = null,
) {
    companion object {
        /**
         * Returns a fresh instance with every field null.
         */
        fun getDefault() = ButtonStyle()
    }
}
