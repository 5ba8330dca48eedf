/*
 * A horizontal row holding a credits button and a next button, hidden until show. show resets the
 * countdown to the configured seconds, and restartTimer posts a one-second tick on the main looper
 * only while the row is visible, playback is running, the timer hasn't ended and seconds remain.
 * Each tick decrements the count and relabels the next button, then either reposts itself or, at
 * zero, marks the timer ended and reports the next-video action. setStatePaused and hide cancel
 * the pending tick, and setStatePlaying resumes from the seconds left.
 */
package com.dravetec.microapp.video_player.player.components.up_next

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.model.UpNextModel

/**
 * The "watch credits" and "watch next" buttons shown when the credits start. While shown and
 * playing, a countdown of the configured seconds runs on the next button; when it ends, the next
 * video opens as if that button were clicked. Pausing playback pauses the countdown.
 */
class UpNextControls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface UpNextActionsCallback {
        fun onWatchNextVideoClicked()
        fun onWatchCreditsClicked()
    }

    private val watchCreditsButton = Button(context).also { addView(it) }
    private val watchNextButton = Button(context).also { addView(it) }
    private val handler = Handler(Looper.getMainLooper())
    private var model: UpNextModel? = null
    private var callback: UpNextActionsCallback? = null
    /**
     * Null means no countdown: show then sets secondsLeft to 0, and no tick is ever posted.
     */
    private var countDownSeconds: Long? = null
    private var secondsLeft: Long = 0
    private var isPlaying = true
    /**
     * Set when the count reaches zero so restartTimer won't run it again; only show clears it.
     */
    private var isTimerEnded = false

    private val tick = object : Runnable {
        override fun run() {
            secondsLeft--
            showNextButton()
            // With 3 configured seconds, the ticks show (2), (1) and then the plain title, calling
            // onWatchNextVideoClicked about three seconds after the start.
            if (secondsLeft <= 0) {
                isTimerEnded = true
                callback?.onWatchNextVideoClicked()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        visibility = View.GONE
    }

    fun setup(model: UpNextModel) {
        this.model = model
        // The callback is read at click time, so setActionsCallback may come before or after
        // setup.
        watchCreditsButton.setup(null, model.watchCreditsButton ?: ButtonModel("")) { callback?.onWatchCreditsClicked() }
        showNextButton()
    }

    fun setActionsCallback(callback: UpNextActionsCallback?) {
        this.callback = callback
    }

    fun configureCountDownTimerInSeconds(seconds: Long?) {
        countDownSeconds = seconds
    }

    fun show() {
        visibility = View.VISIBLE
        isTimerEnded = false
        secondsLeft = countDownSeconds ?: 0
        showNextButton()
        restartTimer()
    }

    fun hide() {
        visibility = View.GONE
        // Only the pending tick is cancelled. secondsLeft and isTimerEnded stay as they are until
        // the next show.
        handler.removeCallbacks(tick)
    }

    fun hideIfShowingCC() {
        if (visibility == View.VISIBLE) hide()
    }

    fun isEndedTimerUpNext(): Boolean = isTimerEnded

    fun setStatePlaying() {
        isPlaying = true
        // Resumes from secondsLeft, so a pause in mid-countdown doesn't restart it from the top.
        restartTimer()
    }

    fun setStatePaused() {
        isPlaying = false
        handler.removeCallbacks(tick)
    }

    private fun restartTimer() {
        // Removing first keeps at most one pending tick, even when this is called repeatedly.
        handler.removeCallbacks(tick)
        if (visibility == View.VISIBLE && isPlaying && !isTimerEnded && secondsLeft > 0) {
            handler.postDelayed(tick, 1000)
        }
    }

    private fun showNextButton() {
        val base = model?.watchNextVideoButton ?: ButtonModel(context.getString(R.string.video_player_up_next))
        // At 5 seconds left with the title "Next", the button reads "Next (5)". At 0 the bare
        // title is used, which may be null.
        val title = if (secondsLeft > 0) "${base.title.orEmpty()} ($secondsLeft)" else base.title
        // Called again on every tick, rebuilding both the label and the click handler.
        watchNextButton.setup(null, base.copy(title = title)) { callback?.onWatchNextVideoClicked() }
    }
}
