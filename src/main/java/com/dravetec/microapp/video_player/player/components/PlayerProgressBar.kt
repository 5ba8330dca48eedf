/*
 * A seek bar that draws a small yellow mark on its track at each stored ad position, scaled by the
 * bar's max. setAdMarkers replaces the whole list and removeAdMarker drops one entry; both trigger
 * a redraw.
 */
package com.dravetec.microapp.video_player.player.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/** The seek bar; ad breaks show as marks at their content positions (ms, on the bar's max). */
class PlayerProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    private val markers = mutableListOf<Float>()
    private val markerPaint = Paint().apply { color = Color.YELLOW }

    val adMarkers: List<Float> get() = markers

    fun setAdMarkers(positions: List<Float>) {
        markers.clear()
        markers.addAll(positions)
        invalidate()
    }

    fun removeAdMarker(position: Float) {
        // Removes only the first entry equal to position. A value that isn't in the list leaves it
        // unchanged but still redraws.
        markers.remove(position)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a range there is no scale for the marks, and skipping here avoids dividing by a
        // zero max.
        if (max <= 0) return
        val track = width - paddingLeft - paddingRight
        markers.forEach {
            // Maps the position onto the track. With max 100_000, a 1000px track and 10px of left
            // padding, 25_000 lands at x = 260.
            val x = paddingLeft + track * it / max
            canvas.drawRect(x - 2, height / 2f - 6, x + 2, height / 2f + 6, markerPaint)
        }
    }

    companion object {
        /** The watched share in percent: 900_000 of 3_600_000 gives 25.0; no duration gives 0. */
        fun timeToProgress(progress: Long, duration: Long): Double =
            if (duration <= 0) 0.0 else progress * 100.0 / duration
    }
}
