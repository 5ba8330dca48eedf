package com.dravetec.microapp.video_player.player

import android.graphics.Color
import com.dravetec.core.styling.StylingManager

/** The player screen's colours from the styles file. */
class VideoPlayerStylingHelper(private val stylingManager: StylingManager) {

    /** The "video_player" style's background; black when the style has none. */
    val screenBackgroundColor: Int
        get() = stylingManager.getStyleColor(SCREEN_STYLE)?.backgroundColor ?: Color.BLACK

    companion object {
        private const val SCREEN_STYLE = "video_player"
    }
}
