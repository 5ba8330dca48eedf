/*
 * Tracks the live program on air on a one-second main-thread tick while playback runs. Setting a
 * program through either setupAndProcess call resets the finish flag and reports at once. Each
 * update sends the elapsed time, clamped to the program's length, together with the formatted
 * length, and reports the end once per program. playbackStarted and playbackStopped start and stop
 * the tick, and release also drops the listener and the program.
 */
package com.dravetec.microapp.video_player.player

import android.os.Handler
import android.os.Looper
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.player.controls.Controls
import java.util.concurrent.TimeUnit

/**
 * Follows the program on air while a live stream plays: every second it reports how far the
 * program has run and its length, and once the program's end time passes it asks (once) for the
 * next program, giving the finished program's end time in seconds.
 */
class LivestreamController {

    interface LivestreamActionsListener {
        fun onStreamProgressChanged(programProgress: Long, programDuration: String?)
        fun onCurrentLiveProgramFinished(channelEpisodeId: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: LivestreamActionsListener? = null
    private var program: LiveProgram? = null
    private var isPlaying = false
    private var isFinishReported = false

    /**
     * Reposts itself only while isPlaying, so playbackStopped ends the loop.
     */
    private val tick = object : Runnable {
        override fun run() {
            update()
            if (isPlaying) handler.postDelayed(this, TICK_MILLIS)
        }
    }

    fun setup(listener: LivestreamActionsListener) {
        this.listener = listener
    }

    /**
     * Both entry points do the same thing, and a new program re-arms the finish report.
     */
    fun setupAndProcessLiveProgram(program: LiveProgram): LiveProgram = process(program)

    fun setupAndProcessNextProgram(program: LiveProgram): LiveProgram = process(program)

    private fun process(program: LiveProgram): LiveProgram {
        this.program = program
        isFinishReported = false
        update()
        return program
    }

    fun playbackStarted() {
        isPlaying = true
        // Removing before posting keeps a single tick loop when playback starts twice.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun playbackStopped() {
        isPlaying = false
        handler.removeCallbacks(tick)
    }

    private fun update() {
        val program = program ?: return
        val now = System.currentTimeMillis()
        val length = program.endTime - program.startTime
        // Elapsed ms clamped to 0..length. With start 1000, end 61000 and now 70000, length is
        // 60000 and progress is 60000. A program whose end precedes its start has its upper bound
        // clamped to 0.
        listener?.onStreamProgressChanged((now - program.startTime).coerceIn(0, length.coerceAtLeast(0)), Controls.formatTime(length))
        if (now >= program.endTime && !isFinishReported) {
            isFinishReported = true
            // End time is converted from ms to seconds, so 61000 gives 61, and the flag blocks
            // repeats until a new program is processed.
            listener?.onCurrentLiveProgramFinished(TimeUnit.MILLISECONDS.toSeconds(program.endTime))
        }
    }

    fun release() {
        playbackStopped()
        listener = null
        program = null
    }

    companion object {
        private const val TICK_MILLIS = 1_000L
    }
}
