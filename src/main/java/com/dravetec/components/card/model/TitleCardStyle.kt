package com.dravetec.components.card.model

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

/**
 * The text styles of a title card. On a screen of at least 600dp the "_sw600" entries of the
 * style map win over the plain ones.
 */
data class TitleCardStyle(
    val title1Style: ButtonStyle?,
    val title2Style: ButtonStyle?,
) {
    companion object {
        fun create(tag: String?, stylingManager: StylingManager, isSw600: Boolean): TitleCardStyle? {
            val map = tag?.let { stylingManager.getStyleMap(it) } ?: return null
            fun style(role: String) = stylingManager.getButtonStyle(
                (if (isSw600) map["${role}_sw600"] else null) ?: map[role]
            )
            return TitleCardStyle(style("title1"), style("title2"))
        }
    }
}
