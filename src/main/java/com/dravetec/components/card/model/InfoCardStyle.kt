package com.dravetec.components.card.model

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

/**
 * The text styles of an info card: its title, its value and the style both share.
 */
data class InfoCardStyle(
    val titleStyle: ButtonStyle?,
    val valueStyle: ButtonStyle?,
    val textStyle: ButtonStyle?,
) {
    companion object {
        fun create(tag: String?, stylingManager: StylingManager): InfoCardStyle? {
            val map = tag?.let { stylingManager.getStyleMap(it) } ?: return null
            return InfoCardStyle(
                stylingManager.getButtonStyle(map["title"]),
                stylingManager.getButtonStyle(map["value"]),
                stylingManager.getButtonStyle(map["text"]),
            )
        }
    }
}
