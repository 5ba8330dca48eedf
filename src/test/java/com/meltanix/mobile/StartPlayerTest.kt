/*
 * Drives the app from launch through a show's card and its Watch button to the playing video, then
 * through the player's controls back to the details screen. StartSupport pumps the main looper and
 * reads visible texts, and AuthStart taps views by their text. Each step waits with a settle on a
 * condition, because the stub backend's content and playback arrive asynchronously.
 */
package com.meltanix.mobile

import android.view.View
import com.bbca.bbcafullepisodes.R
import com.dravetec.auth.AuthStart
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home, the show's card, "Watch": the player shows over the navigation screen (modal mode), and closing it shows the details again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.meltanix.mobile.player"], qualifiers = "w411dp-h891dp-xxhdpi")
class StartPlayerTest : StartWithStub() {
    @Test
    fun watchShowsThePlayerAndCloseReturnsToTheDetails() {
        val activity = StartSupport.launch()
        val texts = { StartSupport.visibleTexts(activity.window.decorView) }
        StartSupport.settle { texts().contains("Hidden Shores") }
        AuthStart.tap(activity, "Hidden Shores")
        StartSupport.settle { texts().contains("Watch") }
        AuthStart.tap(activity, "Watch")
        // Looked up anew on each call, since the wrapper leaves the view tree when the player
        // closes and the last wait expects null.
        val player = { activity.findViewById<VideoPlayerWrapper>(R.id.videoPlayerWrapper) }
        StartSupport.settle { player()?.getVideoView()?.isPlaying == true }
        val topBar = activity.findViewById<View>(R.id.topBar)
        // The message carries the measured size, so a zero-sized player shows in the failure; the
        // hidden top bar is what marks modal mode.
        assertTrue("${player()?.width}x${player()?.height}", player().isShown && player().width > 0 && player().height > 0)
        assertFalse(topBar.isShown)

        // Clicking the video view brings up the controls, which are fetched after it and awaited
        // until shown.
        player().getVideoView().performClick()
        val controls = player().getVideoControls()
        StartSupport.settle { controls.isShown }
        assertTrue(controls.isShown && controls.height > 0)

        controls.closeButton.performClick()
        StartSupport.settle { player() == null }
        // shownScreens lists each fragment before its children, so the last entry is the innermost
        // visible screen.
        assertEquals("details", StartSupport.shownScreens(activity).last())
        assertTrue(topBar.isShown && texts().contains("Watch"))
    }
}
