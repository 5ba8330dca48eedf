/*
 * Draws a horizontal progress bar. setup clamps the model's percentage and asks for a redraw, then
 * onDraw paints the full-width track and the fill over it from the left edge.
 */
package com.dravetec.components.progress_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bbca.bbcafullepisodes.R
import com.dravetec.components.progress_view.model.ProgressBarModel

/**
 * A bar filled to the model's percentage over a dim track.
 */
class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val track = Paint().apply { color = ContextCompat.getColor(context, R.color.components_placeholder_0) }
    private val fill = Paint().apply { color = ContextCompat.getColor(context, R.color.components_accent) }
    var progress: Double = 0.0
        private set

    fun setup(tag: String?, model: ProgressBarModel) {
        // Clamping keeps the fill inside the track, so 130.0 becomes 100.0 and -5.0 becomes 0.0.
        progress = model.progress.coerceIn(0.0, 100.0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), track)
        // The fill's width is width × progress / 100, so a 300px view at 40.0 ends the fill at x =
        // 120.
        canvas.drawRect(0f, 0f, (width * progress / 100).toFloat(), height.toFloat(), fill)
    }
}
