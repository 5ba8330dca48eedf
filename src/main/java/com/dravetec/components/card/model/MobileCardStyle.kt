package com.dravetec.components.card.model

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

/**
 * The text styles of a card's two titles, read from the card's component style map.
 */
data class MobileCardStyle(
    val title1Style: ButtonStyle?,
    val title2Style: ButtonStyle?,
) {
    /** The style map a card view falls back to when the list gives no tag. */
    enum class DefTag(val key: String) {
        POSTER_CARD("poster_card"),
    }

    companion object {
        /**
         * The map of defaultTag wins over the one of defTag; with neither, null.
         */
        fun create(defaultTag: String?, defTag: DefTag, stylingManager: StylingManager): MobileCardStyle? {
            val map = defaultTag?.let { stylingManager.getStyleMap(it) }
                ?: stylingManager.getStyleMap(defTag.key) ?: return null
            return MobileCardStyle(
                stylingManager.getButtonStyle(map["title1"]),
                stylingManager.getButtonStyle(map["title2"]),
            )
        }
    }
}
