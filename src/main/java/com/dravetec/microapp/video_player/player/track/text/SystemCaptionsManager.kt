/*
 * Asks the platform CaptioningManager, fetched from the context on each call, whether captions are
 * turned on system-wide.
 */
package com.dravetec.microapp.video_player.player.track.text

import android.content.Context
import android.view.accessibility.CaptioningManager

/** Reads the system-wide captions setting. */
class SystemCaptionsManager(private val context: Context) {
    fun isSystemCaptionsEnabled(): Boolean =
        (context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager).isEnabled
}
