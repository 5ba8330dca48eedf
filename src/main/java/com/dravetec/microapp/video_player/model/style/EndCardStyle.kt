/*
 * Reads the end card's title and subtitle text styles from the component's style map and resolves
 * each entry into a ButtonStyle through StylingManager.
 */
package com.dravetec.microapp.video_player.model.style

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

data class EndCardStyle(
    val endCardTitleStyle: ButtonStyle?,
    val endCardSubtitleStyle: ButtonStyle?
) {
    companion object {
        private const val TITLE = "end_card_title"
        private const val SUBTITLE = "end_card_subtitle"

        /**
         * Null only when no style map exists for componentKey. A map missing either key still
         * yields an instance, with that style taken from getButtonStyle(null).
         */
        fun getStyleOrNull(componentKey: String, stylingManager: StylingManager): EndCardStyle? =
            stylingManager.getStyleMap(componentKey)?.let { styleMap ->
                EndCardStyle(
                    endCardTitleStyle = stylingManager.getButtonStyle(styleMap[TITLE]),
                    endCardSubtitleStyle = stylingManager.getButtonStyle(styleMap[SUBTITLE]),
                )
            }
    }
}
