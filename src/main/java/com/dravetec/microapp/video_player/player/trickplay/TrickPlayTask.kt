package com.dravetec.microapp.video_player.player.trickplay

import android.os.Handler
import android.os.Looper

/**
 * Moves the trick play position on the main looper: every [TICK_MILLIS] the controller's progress
 * grows by its speed times the tick (speed 2 moves two seconds per second), then performJump
 * reports and clamps it.
 */
internal class TrickPlayTask(private val controller: TrickPlayController) {

    enum class Mode { TRICK_PLAY, SCRUBBING }

    private enum class State { IDLE, RUNNING, PAUSED }

    private val handler = Handler(Looper.getMainLooper())
    private var mode = Mode.TRICK_PLAY
    private var state = State.IDLE

    private val tick = object : Runnable {
        override fun run() {
            if (state != State.RUNNING) return
            controller.trickPlayProgress += controller.trickPlaySpeed * TICK_MILLIS
            controller.performJump()
            if (state == State.RUNNING) handler.postDelayed(this, TICK_MILLIS)
        }
    }

    fun setTrickPlayMode(mode: Mode) {
        this.mode = mode
    }

    fun start() {
        state = State.RUNNING
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, TICK_MILLIS)
    }

    fun stop() {
        state = State.IDLE
        handler.removeCallbacks(tick)
    }

    fun pause() {
        if (state != State.RUNNING) return
        state = State.PAUSED
        handler.removeCallbacks(tick)
    }

    fun resume() {
        if (state == State.PAUSED) start()
    }

    fun isRunning() = state == State.RUNNING

    fun isPaused() = state == State.PAUSED

    fun isScrubbingMode() = mode == Mode.SCRUBBING

    companion object {
        const val TICK_MILLIS = 500L
    }
}
