/*
 * Resolves every style of an info details card from the one style map named by the tag.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle

/**
 * The styles of an info details card, each read from the role of the same name in the card's
 * style map.
 */
data class InfoDetailsStyle(
    val badgeStyle: String?,
    val descriptionStyle: String?,
    val playButtonStyle: String?,
    val downloadButtonStyle: String?,
    val buttonBackground: BackgroundStyle?,
    val progressTextStyle: ButtonStyle?,
    val ratingStyle: ButtonStyle?,
    val ratingLabelStyle: ButtonStyle?,
    val ratingDividerStyle: BackgroundStyle?,
) {
    companion object {
        fun create(tag: String?, stylingManager: StylingManager): InfoDetailsStyle? {
            // A null tag, or a tag with no style map, gives null rather than a style whose fields
            // are all null.
            val map = tag?.let { stylingManager.getStyleMap(it) } ?: return null
            // The badge, description and two button entries stay as raw style keys, unresolved.
            // The other five are looked up now, so a role missing from the map passes a null key
            // to getBackgroundStyle or getButtonStyle.
            return InfoDetailsStyle(
                badgeStyle = map["badge"],
                descriptionStyle = map["description"],
                playButtonStyle = map["play_button"],
                downloadButtonStyle = map["download_button"],
                buttonBackground = stylingManager.getBackgroundStyle(map["button_background"]),
                progressTextStyle = stylingManager.getButtonStyle(map["progress_text"]),
                ratingStyle = stylingManager.getButtonStyle(map["rating"]),
                ratingLabelStyle = stylingManager.getButtonStyle(map["rating_label"]),
                ratingDividerStyle = stylingManager.getBackgroundStyle(map["rating_divider"]),
            )
        }
    }
}
