/*
 * A text view whose whole text is rebuilt on each setTimeLeft call from the localized ad label and
 * the remaining time.
 */
package com.dravetec.microapp.video_player.player.components.adtimer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.player.controls.Controls

/** Shows "Ad · 0:25": the time left in the current ad break. */
class AdTimerComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setTimeLeft(millis: Long) {
        // With 25_000 ms left the time part reads 0:25. Negative values show 0:00 because
        // formatTime clamps them.
        text = "${context.getString(R.string.video_player_ad)} · ${Controls.formatTime(millis)}"
    }
}
