/*
 * Checks how KeyEventsControllerImpl turns key events into listener commands and into its consumed
 * result. The listener records one name per callback in commands, in call order. The controller
 * reads the shown state of a real Controls view, so a test can change its visibility between
 * events. Events are built with their own down and event times, while the repeat flag is passed
 * separately to dispatchKeyEvent.
 */
package com.dravetec.microapp.video_player.player.keyevents

import android.view.KeyEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dravetec.microapp.video_player.player.controls.Controls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyEventsControllerImplTest {

    private val commands = mutableListOf<String>()
    private val controls = Controls(RuntimeEnvironment.getApplication())
    private val controller = KeyEventsControllerImpl().apply {
        setCurrentControls(controls)
        setKeyEventsCommandsListener(object : KeyEventsControllerImpl.KeyEventsCommandsListener {
            override fun showControls() { commands += "show" }
            override fun hideControls() { commands += "hide" }
            override fun playPause() { commands += "playPause" }
            override fun rewind() { commands += "rewind" }
            override fun fastForward() { commands += "fastForward" }
            override fun scrubForward() { commands += "scrubForward" }
            override fun scrubBackward() { commands += "scrubBackward" }
            override fun forward() { commands += "forward" }
            override fun backward() { commands += "backward" }
            override fun backPressed() { commands += "back" }
            override fun menu() { commands += "menu" }
            override fun stopScrubbing() { commands += "stopScrubbing" }
            override fun changeMenuState(menuVisible: Boolean?) { commands += "menuState" }
        })
    }

    /**
     * The KeyEvent's own repeat count is always 0, so only the repeat argument marks a held key.
     */
    private fun key(action: Int, code: Int, downTime: Long, eventTime: Long, repeat: Boolean = false) =
        controller.dispatchKeyEvent(KeyEvent(downTime, eventTime, action, code, 0), repeat)

    @Test
    fun aShortRightPressSkipsAndAHeldOneScrubs() {
        // A press released 200 ms after going down gives forward.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 1_000, 1_000)
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 1_000, 1_200)
        // A down event 600 ms after its down time, with repeat set, gives scrubForward. The up
        // that follows gives stopScrubbing instead of another forward.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 2_000, 2_600, repeat = true)
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 2_000, 3_000)

        assertEquals(listOf("forward", "scrubForward", "stopScrubbing"), commands)
    }

    @Test
    fun backHidesShownControlsAndPassesOnOtherwise() {
        controls.visibility = View.VISIBLE
        val consumed = key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0)
        controls.visibility = View.GONE
        // With the controls gone, back returns false and records no command.
        val passedOn = !key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0)
        // A held play/pause is consumed without any command, which is why commands ends up holding
        // hide only.
        val held = key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0, 900, repeat = true)

        assertEquals(listOf(true, true, true), listOf(consumed, passedOn, held))
        assertEquals(listOf("hide"), commands)
    }
}
