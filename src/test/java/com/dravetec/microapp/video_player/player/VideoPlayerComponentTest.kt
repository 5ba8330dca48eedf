/*
 * Runs the whole player screen fragment in a Robolectric FragmentActivity against a local
 * StubServer. The tests check that playback starts, that play/pause toggles it, the ad-break
 * controls, resuming from history, a refusal by the server and the redirect to sign-in.
 * startPlayerKoin builds three Koin setups: a global one with the styling manager, the
 * KoinAppHolder registry with a tracker, and the VideoPlayerKoinContext application made from the
 * player's modules, the stub module and the app services. It must run before the fragment exists.
 * open then adds the fragment and pumps the main looper with idleUntil until a readiness condition
 * holds; the tests go on to advance the looper clock and read the wrapper's views. tearDown stops
 * the global Koin, calls stopDataKoin and stops the server, so each test starts from nothing.
 */
package com.dravetec.microapp.video_player.player

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.casting.CastManager
import com.dravetec.casting.CastingManager
import com.dravetec.core.ads.NoInteractiveAds
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.downloads.DefaultDownloadRepository
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StylingManager
import com.dravetec.data.stopDataKoin
import com.dravetec.data.stubUserToken
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.microapp.video_player.DataModule
import com.dravetec.microapp.video_player.History
import com.dravetec.microapp.video_player.MainModule
import com.dravetec.microapp.video_player.MappingModule
import com.dravetec.microapp.video_player.ParametersModule
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityDataProvider
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import com.dravetec.microapp.video_player.player.ui.amc_plus.AmcPlusVideoPlayerUi
import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import com.dravetec.microapp.video_player.silentTracker
import com.dravetec.microapp.video_player.stubGuestToken
import com.dravetec.microapp.video_player.stubPlayerModule
import com.dravetec.stubserver.StubServer
import com.dravetec.watchnext.WatchNextListener
import com.dravetec.watchnext.model.WatchNextVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.dravetec.microapp.video_player.playerAppServices

/** The player screen on the stub backend: the stub video starts and the play/pause control toggles it. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerComponentTest {
    /**
     * Started when the test instance is built, once per test method, and stopped in tearDown.
     */
    private val server = StubServer.start()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // startPlayerKoin calls startKoin, which throws if a global Koin is already running, so it
        // has to be stopped after every test.
        stopKoin()
        stopDataKoin()
        server.stop()
    }

    /**
     * Every style lookup returns null.
     */
    private object NoStyles : StylingManager {
        override fun getLogoDimens(key: String?) = null
        override fun getStyleColor(key: String?) = null
        override fun getButtonStyle(key: String?) = null
        override fun getBackgroundStyle(key: String?) = null
        override fun getStyleMap(component: String): Map<String, String>? = null
    }

    /**
     * Has no session and no connection, deviceAvailable stays false, and every casting action does
     * nothing; the first test checks that the cast slot is hidden with it.
     */
    private class NoCasting : CastingManager() {
        override var sessionManager: com.google.android.gms.cast.framework.SessionManager? = null
        override var nextVideoUrl: String? = null
        override var videoData: com.dravetec.casting.model.CastingVideoData? = null
        override val messages = androidx.lifecycle.MutableLiveData<String>()
        override val deviceAvailable = androidx.lifecycle.MutableLiveData(false)
        override val isNotTv = true
        override val isConnected = false
        override val deviceId: String? = null
        override fun registerSessionListener() {}
        override fun unregisterSessionListener() {}
        override fun initialize(context: Context, castingInitializationCallback: com.dravetec.casting.CastInitCallback) {}
        override fun setCallback(callback: CastManager.CastingCallback?) {}
        override fun setUpMediaRouteButton(applicationContext: Context, button: androidx.mediarouter.app.MediaRouteButton?) {}
        override fun refreshCasting(videoData: com.dravetec.casting.model.CastingVideoData, castingMediaLoadingCallback: com.dravetec.casting.CastLoadCallback) {}
        override fun loadMedia(videoData: com.dravetec.casting.model.CastingVideoData, loadCallback: com.dravetec.casting.CastLoadCallback) {}
        override fun sendMessage(message: org.json.JSONObject) {}
        override fun currentMediaId(): String? = null
        override fun deviceSessionId(): String? = null
    }

    /** The player's Koin as AmcnVideoPlayer.setupOnce builds it, with the app's services replaced for the stub backend. */
    private val opened = mutableListOf<String>()

    /**
     * Must run before open creates the fragment, since the player's objects come from the three
     * Koin setups made here.
     */
    private fun startPlayerKoin(history: History, token: String, signedIn: Boolean) {
        val watchNext = object : WatchNextListener {
            override fun addToWatchNext(video: WatchNextVideo) {}
            override fun removeFromWatchNext(movieId: String) {}
        }
        startKoin { modules(module { single<StylingManager> { NoStyles } }) }
        KoinAppHolder.registry.setApp(koinApplication { modules(module { single { silentTracker } }) })
        // Built from the server, the token, the sign-in flag and the history, so each test chooses
        // who is playing and what was watched before.
        val stub = stubPlayerModule(server, context, token, signedIn, history)
        val app = module {
            single<Router> {
                // Records the request and returns no fragment, so nothing is shown when the player
                // navigates.
                object : Router() {
                    override fun createFragment(screenName: String, url: String?, action: String?, extras: Extras?, isModal: Boolean?, title: String?, subtitle: String?): Fragment? {
                        opened += "$screenName $url"
                        return null
                    }
                }
            }
            playerAppServices(server, signedIn, history)
            // the controllers as AmcnVideoPlayer binds them
            factory { VoiceAssistController() }
            factory { KeyEventsControllerImpl() }
            factory { PlaybackController() }
            factory { AudioDescriptionAccessibilityController() }
            factory { AudioDescriptionAccessibilityDataProvider() }
            factory { TrickPlayController() }
            factory { ControlsController() }
            factory { LivestreamController() }
        }
        // The player modules, the stub module and app are passed, in that order, to one
        // application.
        VideoPlayerKoinContext.setApp(koinApplication {
            modules(module {
                ParametersModule(NoStyles, ScreenProtection(false), AmcPlusVideoPlayerUi(), NoCasting(), watchNext, NoInteractiveAds())
                MainModule(watchNext, DefaultDownloadRepository<Any>())
                DataModule(ScreenProtection(false), context)
                MappingModule()
            }, stub, app)
        })
    }

    /**
     * Runs up to 500 rounds of draining the main looper and sleeping 20 ms, about 10 s of real
     * time, giving work off the main looper time to finish. It returns silently if the condition
     * never holds, so the test then fails on its own assertions.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the player screen on the stub episode and waits until its video plays (or the overlay asks). */
    private fun open(
        history: History = History(),
        token: String = stubUserToken(server),
        signedIn: Boolean = true,
        ready: (VideoPlayerComponent) -> Boolean = { it.wrapper.getVideoView().isPlaying },
    ): VideoPlayerComponent {
        // Koin first, so the fragment finds its dependencies when it is created.
        startPlayerKoin(history, token, signedIn)
        // setup() takes the activity through create, start and resume, so a fragment added to it
        // is shown at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = VideoPlayerComponent.newInstance("player", ScreenNavigation(screenUrl = "video-player/1001-e2", network = "bbca"))
        // commitNow adds the fragment synchronously, so its view exists when idleUntil starts
        // checking.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        idleUntil { ready(screen) }
        return screen
    }

    /**
     * requireView throws until the fragment's view exists.
     */
    private val VideoPlayerComponent.wrapper get() = requireView().findViewById<VideoPlayerWrapper>(R.id.videoPlayerWrapper)

    /**
     * Moves the main looper's clock forward and runs each task as it falls due; the video's
     * position follows that clock.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun theStubVideoStartsAndPlayPauseTogglesIt() {
        val wrapper = open().wrapper
        val video = wrapper.getVideoView()
        assertEquals(View.GONE, wrapper.getVideoControls().findViewById<View>(R.id.playerCastingSlot).visibility) // casting unavailable: no cast button
        advance(10)
        // Playback began at 0 when open returned, so 10 s on the clock gives 10 000 ms.
        assertEquals(10_000L, video.currentPositionLong)

        val playPause = wrapper.getVideoControls().playPauseButton
        playPause.performClick()
        advance(5)
        assertFalse(video.isPlaying)
        // Five more seconds passed while paused, and the position did not move.
        assertEquals(10_000L, video.currentPositionLong)
        // The button is labelled with the action it will take next.
        assertEquals("Play", playPause.text)

        playPause.performClick()
        // Runs queued tasks without moving the clock.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(video.isPlaying)
        assertEquals("Pause", playPause.text)
    }

    @Test
    fun theAdBreakShowsTheAdControlsWithItsTimeLeft() {
        val wrapper = open().wrapper
        // the stub episode has a 15 s ad at 60 s
        advance(65)
        // At 65 s the clock is 5 s into the 15 s ad, so the timer shows 10 s left.
        val ad = wrapper.getAdControls()
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(View.GONE, wrapper.getVideoControls().visibility)
        assertEquals("Ad · 0:10", ad.binding.adTimerComponent.text.toString())

        // The clock is now at 80 s, past the break's end at 75 s.
        advance(15)
        assertEquals(View.GONE, ad.visibility)
    }

    @Test
    fun aWatchedEpisodeOffersResumeAndGoesOnFromTheSavedPosition() {
        // 600 000 ms watched of a 2 580 000 ms duration.
        val saved = RecentlyWatchedItem(bcid = "v2-1001-e2", duration = 43 * 60_000L, watched = 600_000, timestamp = 1)
        // This test waits for the resume control to show instead of waiting for playback.
        val screen = open(History(saved)) { it.requireView().findViewById<View>(R.id.playerResume)?.isShown == true }

        screen.requireView().findViewById<View>(R.id.playerResume).performClick()
        idleUntil { screen.wrapper.getVideoView().isPlaying }
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.resumeRestartOverlay).visibility)
        // the unwatched ad at 60 s plays first, then playback goes on at 600 s of content (615 s on the player's clock)
        assertEquals(View.VISIBLE, screen.wrapper.getAdControls().visibility)
        // Advances 500 ms at a time while the ad controls show, at most 40 steps or 20 s, which
        // covers the 15 s ad; once the controls hide, the remaining rounds advance nothing.
        repeat(40) { if (screen.wrapper.getAdControls().visibility == View.VISIBLE) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        assertEquals(615_000L, screen.wrapper.getVideoView().currentPositionLong)
    }

    @Test
    fun aPlaybackRefusedByTheServerShowsItsError() {
        // signed in as far as the player knows, but the guest token has no TV provider entitlement
        val screen = open(token = stubGuestToken(server)) { it.parentFragmentManager.findFragmentByTag(ERROR_DIALOG) != null }
        val dialog = screen.parentFragmentManager.findFragmentByTag(ERROR_DIALOG) as DialogFragment
        val texts = mutableListOf<String>()
        // Walks the dialog's view tree depth first and keeps the text of every TextView.
        fun collect(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(dialog.requireDialog().window!!.decorView)
        // The collected texts serve as the failure message, so a missing 403 shows what the dialog
        // did say.
        assertTrue(texts.toString(), texts.any { "403" in it })
        assertFalse(screen.wrapper.getVideoView().isPlaying)
    }

    @Test
    fun aSignedOutViewerOfGatedContentIsSentToSignIn() {
        // Signed out with the guest token; open waits until the Router has been asked for a
        // screen.
        val screen = open(token = stubGuestToken(server), signedIn = false) { opened.isNotEmpty() }

        // Exactly one screen was requested: screenName auth with url type/mvpd.
        assertEquals(listOf("auth type/mvpd"), opened)
        assertFalse(screen.wrapper.getVideoView().isPlaying)
    }

    private companion object {
        /**
         * Shared by the readiness lambda and the lookup, so both find the same dialog.
         */
        const val ERROR_DIALOG = "AMCN_ERROR_DIALOG_TAG"
    }
}
