/*
 * Checks TrickPlayController's fast-forward and rewind on a 12_000 video positioned at 10_000.
 * Progress runs on main looper callbacks, so advance moves Robolectric's clock and runs the
 * callbacks that became due. The listener records every progress value and every finish with its
 * type.
 */
package com.dravetec.microapp.video_player.player.trickplay

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrickPlayControllerTest {

    private val finished = mutableListOf<Pair<Long, TrickPlayType>>()
    private val progress = mutableListOf<Long>()
    private val controller = TrickPlayController().apply {
        setup(object : TrickPlayController.TrickPlayActionsListener {
            override fun onTrickPlayProgressUpdated(progress: Long) {
                this@TrickPlayControllerTest.progress += progress
            }

            override fun onTrickPlayStarted(type: TrickPlayType) {}

            override fun onTrickPlayFinished(progress: Long, type: TrickPlayType) {
                finished += progress to type
            }
        })
        setVideoDuration(12_000)
        setCurrentContentPosition(10_000)
    }

    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun fastForwardStopsAtTheEndAndJumpsThere() {
        controller.startTrickPlay(TrickPlayType.FAST_FORWARD)
        // From 10_000 the progress reaches 11_000 and then stops at the 12_000 duration. The run
        // finishes there once and ends.
        advance(2_000)

        assertEquals(listOf(11_000L, 12_000L), progress)
        assertEquals(listOf(12_000L to TrickPlayType.FAST_FORWARD), finished)
        assertEquals(false, controller.isTrickPlayRunning())
    }

    @Test
    fun pressesDoubleTheSpeedAndRewindTurnsAFastForwardAround() {
        controller.startTrickPlay(TrickPlayType.FAST_FORWARD)
        // The first press above starts at speed 2. Each further fast-forward press doubles it, and
        // after 32 it goes back to 2.
        val speeds = (1..5).map { controller.startTrickPlay(TrickPlayType.FAST_FORWARD); controller.trickPlaySpeed }
        assertEquals(listOf(4, 8, 16, 32, 2), speeds)

        // Rewind during a fast forward flips the speed to -2 without reporting a finish.
        controller.startTrickPlay(TrickPlayType.REWIND)
        assertEquals(-2, controller.trickPlaySpeed)
        assertEquals(emptyList<Pair<Long, TrickPlayType>>(), finished)

        advance(500)
        // Cancelling reports the position reached with the REWIND type: 9_000 after 500 ms of
        // rewind.
        controller.cancelTrickPlay()
        assertEquals(listOf(9_000L to TrickPlayType.REWIND), finished)
    }
}
