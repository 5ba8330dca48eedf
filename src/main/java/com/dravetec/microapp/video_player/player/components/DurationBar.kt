/*
 * Scales a horizontal progress bar to each ad's duration, so the fill shows how much of the ad has
 * played.
 */
package com.dravetec.microapp.video_player.player.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The ad's progress bar in the ad controls. */
class DurationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    fun setProgress(position: Long, duration: Long) {
        // A negative duration gives a max of 0. The position is then clamped into 0..max, so
        // 12_000 of 10_000 shows as full.
        max = duration.toInt().coerceAtLeast(0)
        progress = position.toInt().coerceIn(0, max)
    }
}
