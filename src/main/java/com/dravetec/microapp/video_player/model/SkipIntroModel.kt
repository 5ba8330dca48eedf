package com.dravetec.microapp.video_player.model

import com.dravetec.components.button.model.ButtonModel

/** Intro bounds in content time (as the page gives them) and the button that skips it. */
data class SkipIntroModel(
    val introStart: Long,
    val introEnd: Long,
    val skipButton: ButtonModel?,
)
