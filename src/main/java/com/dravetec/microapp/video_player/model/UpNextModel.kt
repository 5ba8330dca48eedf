package com.dravetec.microapp.video_player.model

import com.dravetec.components.button.model.ButtonModel

/** The up-next buttons shown near the end of the video. */
data class UpNextModel(
    val watchCreditsButton: ButtonModel?,
    val watchNextVideoButton: ButtonModel?,
)
