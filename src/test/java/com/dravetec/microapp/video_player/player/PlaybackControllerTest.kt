/*
 * Runs PlaybackController under Robolectric on a BaseVideoView holding a 60 s video with one ad
 * cue at 10 s. The tests cover seeks during and after an ad break, skipping a watched break,
 * play/pause after a restart, the default caption language and the credits callback. setUp
 * installs a Koin application in VideoPlayerKoinContext before each test. startPlayback then
 * attaches the controller to the view and to both callback objects, processes the video through
 * SSAIComponent and starts playback. The callbacks write ad-break start positions, animated
 * progress positions and a credits count into the test's fields, which the tests compare after
 * moving the main looper's clock forward. Positions on the player clock include ad time; content
 * positions do not.
 */
package com.dravetec.microapp.video_player.player

import android.content.Context
import com.brightcove.player.edge.VideoParser
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.view.BaseVideoView
import com.brightcove.ssai.SSAIComponent
import com.dravetec.core.ads.AdController
import com.dravetec.core.ads.NoInteractiveAds
import com.dravetec.core.analytics.model.AdType
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesProvider
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityDataProvider
import com.dravetec.microapp.video_player.player.timeline.TimelineHelper
import com.dravetec.microapp.video_player.player.track.audio.AudioTrackController
import com.dravetec.microapp.video_player.player.track.audio.AudioTracksDataProvider
import com.dravetec.microapp.video_player.player.track.text.CaptionsController
import com.dravetec.microapp.video_player.player.track.text.SystemCaptionsManager
import com.dravetec.microapp.video_player.player.track.text.TextTracksDataProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlaybackControllerTest {
    /**
     * The Robolectric application, used both as the Koin context single and as the context of
     * every BaseVideoView built here.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Player-clock positions passed to onAdBreakStarted. JUnit builds a new test instance for each
     * test method, so this field and the next two start empty or at zero in every test.
     */
    private val adBreakStarts = mutableListOf<Long>()
    /**
     * Positions of animated progress updates only; the tests read them as the targets of forward
     * and backward.
     */
    private val seeks = mutableListOf<Long>()
    private var creditsStarted = 0

    /**
     * Keeps cache entries in a map. Each read emits one value and completes, so a later put is not
     * seen by an earlier getSingle or observe.
     */
    private class MemoryCache : CacheRepository {
        private val values = mutableMapOf<String, Any?>()
        override suspend fun clear() = values.clear()
        /**
         * A stored null falls back to defaultValue through the elvis operator, so put(k, null)
         * followed by getSingle(k, 5) emits 5. The cast is unchecked, so a value stored under
         * another type fails only where the caller uses it.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> getSingle(key: String, defaultValue: T): Flowable<T> = Flowable.just((values[key] ?: defaultValue) as T)
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> observe(key: String, defaultValue: T): Flow<T> = flowOf((values[key] ?: defaultValue) as T)
        override fun put(key: String, value: Any?) { values[key] = value }
        /**
         * Writes straight into the map without suspending.
         */
        override suspend fun save(key: String, value: Any?) = put(key, value)
    }

    private val videoCallback = object : PlaybackController.VideoActionsCallback {
        override fun onBufferingStarted() {}
        override fun onBufferingStopped() {}
        override fun onVideoSourceSet() {}
        override fun onVideoPlayed(position: Long) {}
        override fun onVideoPaused() {}
        override fun onVideoStarted(position: Long, duration: Long, playbackSpeed: Float, hasAds: Boolean, publishedAt: Long?) {}
        // Unanimated ticks are dropped; the first test expects seeks to stay empty through 12 s of
        // playback and two refused seeks.
        override fun onVideoProgressUpdated(position: Long, duration: Long, animate: Boolean) {
            if (animate) seeks += position
        }
        override fun onVideoReadyToPlay(duration: Long, initialPosition: Long) {}
        override fun onVideoCompleted() {}
        override fun onVideoStopped() {}
        override fun onPlaybackErrorOccurred(message: String, throwable: Throwable?) {}
        // Counted rather than flagged, so the up-next test can tell one call from several.
        override fun onCreditsStarted() {
            creditsStarted++
        }
        override fun onCaptionsReceived() {}
        override fun onCaptionsStateChanged(isEnabled: Boolean) {}
    }

    private val adCallback = object : PlaybackController.AdActionsCallback {
        override fun onAdMarkersReceived(markers: List<Float>) {}
        override fun onAdBreakStarted(position: Long, adType: AdType?, duration: Long) {
            adBreakStarts += position
        }
        override fun onAdStarted(adType: AdType?, duration: Long, adId: String?, adBreakInfo: AdBreakInfo?) {}
        override fun onAdProgressUpdated(position: Long, duration: Long, currentAdBreakTimeLeft: Long) {}
        override fun onAdPaused() {}
        override fun onAdResumed() {}
        override fun onAdCompleted() {}
        override fun onAdBreakCompleted() {}
        override fun onAdErrorOccurred() {}
        override fun onAdMarkerCrossed(time: Float) {}
    }

    /**
     * Runs before each test body, so these definitions are registered before the body constructs
     * PlaybackController or TextTracksDataProvider.
     */
    @Before
    fun setUp() {
        VideoPlayerKoinContext.setApp(
            koinApplication {
                modules(
                    module {
                        single { context }
                        // Every field gets a fixed value; no test reads any of them.
                        single {
                            LocalAppConfig(
                                tenant = "amcn", device = "mobile", network = "bbca", appConfigUrl = "", environment = "prod",
                                isTablet = false, useMockDataSource = false, buildType = "debug", buildVersion = "1",
                                defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0, deviceUUID = "device",
                                countryCode = "US", platform = "android", vendor = "test", platformVersion = "35",
                                applicationId = "app", mainActivityClassName = "Main", composeConfig = ComposeConfig(),
                            )
                        }
                        single { RemoteAppConfig() }
                        // Has no messages, and loadMessages completes at once without loading
                        // anything.
                        single<MessagesProvider> {
                            object : MessagesProvider {
                                override val languageMessages: Messages? = null
                                override fun loadMessages(primarySource: String, secondarySource: String) = Completable.complete()
                            }
                        }
                        single<AdController> { NoInteractiveAds() }
                        single<CacheRepository> { MemoryCache() }
                        // get() takes its constructor argument from this same module.
                        single { SystemCaptionsManager(get()) }
                        single { TimelineHelper() }
                        single { TextTracksDataProvider() }
                        single { CaptionsController() }
                        single { AudioTracksDataProvider() }
                        single { AudioDescriptionAccessibilityDataProvider() }
                        single { AudioDescriptionAccessibilityController() }
                        single { AudioTrackController() }
                    },
                )
            },
        )
    }

    /** 60 s of content with a 5 s ad break at 10 s, playing through the SSAI stand-in. */
    private fun startPlayback(controller: PlaybackController): BaseVideoView {
        val view = BaseVideoView(context)
        controller.setup(view, isLive = false, interactiveAdFrame = null, videoActionsCallback = videoCallback, adActionsCallback = adCallback)
        // duration is in milliseconds and the cue time is in seconds; this AD cue at time 10 is
        // the break that adBreakStarts records at 10 000 ms.
        val json = JSONObject("""{"id":"v1","duration":60000,"sources":[{"src":"https://cdn/v1.mpd","type":"application/dash+xml"}],"cue_points":[{"time":10,"type":"AD","metadata":"5"}]}""")
        SSAIComponent(context, view).processVideo(VideoParser.buildVideoFromJSON(json, EventEmitter()))
        // Runs what processVideo posted to the main looper without moving its clock, so playback
        // begins from position 0.
        ShadowLooper.idleMainLooper()
        controller.startOrResumePlayback()
        return view
    }

    @Test
    fun seekingIsRefusedDuringAnAdBreakAndAllowedAfterIt() {
        val controller = PlaybackController()
        val view = startPlayback(controller)

        // 12 s on the clock: the break began at 10 s and 3 s of its 5 s remain.
        ShadowLooper.idleMainLooper(12_000, TimeUnit.MILLISECONDS)
        assertEquals(listOf(10_000L), adBreakStarts)
        assertFalse(controller.canFastForward())
        // Both calls are expected to do nothing while the break plays.
        controller.forward()
        controller.backward()
        assertTrue(seeks.isEmpty())
        // Still exactly 12 000 ms, so neither call moved the player.
        assertEquals(12_000L, view.currentPositionLong)

        // The clock reaches 16 s; the break ended at 15 s.
        ShadowLooper.idleMainLooper(4_000, TimeUnit.MILLISECONDS)
        controller.forward()
        // 16 s on the player clock = 11 s of content (5 s were the ad); forward adds 15 s.
        assertEquals(listOf(26_000L), seeks)
        // On the player clock the 5 s break lies before the seek target: 26 000 content ms + 5 000
        // ad ms = 31 000.
        assertEquals(31_000L, view.currentPositionLong)
    }

    @Test
    fun aWatchedAdBreakIsSkippedWhenPlayedAgain() {
        // Set before startPlayback, so it already applies to the first break.
        val controller = PlaybackController().apply { skipWatchedAds = true }
        startPlayback(controller)
        // 16 s covers the whole break, which ends at 15 s, so the break counts as watched.
        ShadowLooper.idleMainLooper(16_000, TimeUnit.MILLISECONDS)

        controller.restartVideo()
        // 12 s after the restart passes the 10 s cue again; a single recorded start means the
        // second pass began no break.
        ShadowLooper.idleMainLooper(12_000, TimeUnit.MILLISECONDS)

        assertEquals(listOf(10_000L), adBreakStarts)
    }

    /** A video played to its end and restarted can be paused and resumed again with play/pause. */
    @Test
    fun playPauseWorksAfterAFinishedVideoIsRestarted() {
        val controller = PlaybackController()
        val view = startPlayback(controller)
        // 60 s of content and the 5 s ad play out.
        ShadowLooper.idleMainLooper(66_000, TimeUnit.MILLISECONDS)

        // By now 66 s have passed, 1 s beyond the 65 s of content and ad together, so the video is
        // at its end when restarted.
        controller.restartVideo()
        // The first toggle must pause, so the test expects restartVideo to leave the video
        // playing.
        controller.changePlaybackState()
        assertFalse(view.isPlaying)
        controller.changePlaybackState()
        assertTrue(view.isPlaying)
    }

    /** Captions offered as soon as the player starts keep English selected once the saved settings are read. */
    @Test
    fun captionsSetBeforeTheSavedSettingsAreReadKeepTheDefaultLanguage() {
        // Built directly rather than taken from Koin, although the Koin application from setUp is
        // still in place.
        val tracks = TextTracksDataProvider()
        // French is offered first, so the expected English is not simply the first track in the
        // list.
        tracks.setAvailableCaptionsTracks(listOf("fr", "en"))
        // Runs what is queued on the main looper before the language is read.
        ShadowLooper.idleMainLooper()

        assertEquals("en", tracks.getCaptionsLanguage())
    }

    @Test
    fun upNextIsOfferedOnceInTheLastThirtySeconds() {
        startPlayback(PlaybackController())

        // 34 s on the clock = 29 s of content: 31 s left of 60 s.
        ShadowLooper.idleMainLooper(34_000, TimeUnit.MILLISECONDS)
        assertEquals(0, creditsStarted)
        // The clock reaches 44 s, which is 39 s of content with 21 s left. The 30 s mark was
        // crossed at 35 s on the clock, and a count of 1 after 10 more seconds shows the call is
        // made once rather than on every update past the mark.
        ShadowLooper.idleMainLooper(10_000, TimeUnit.MILLISECONDS)
        assertEquals(1, creditsStarted)
    }
}
