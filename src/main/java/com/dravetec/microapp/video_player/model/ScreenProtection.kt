package com.dravetec.microapp.video_player.model

/** Whether the player window is kept out of screenshots and recordings (FLAG_SECURE). */
class ScreenProtection(private val enabled: Boolean) {
    fun getEnabled(): Boolean = enabled
}
