/*
 * Tests the player screen's view model against a local StubServer. The tests load a page's video
 * and save its watched position to History, refuse playback when other sessions of the same user
 * are active, and end sessions through the concurrency monitoring repository. viewModel assembles
 * a VideoPlayerKoinContext application from the player's modules, the stub module and the app
 * services, then resolves VideoPlayerViewModel with the page's ScreenNavigation as its parameter.
 * play takes the loaded video model, attaches a PlaybackController to a new BaseVideoView, feeds
 * the video JSON through SSAIComponent and advances the main looper clock, sending every progress
 * update to updateContinueWatchingStatus. The concurrency tests create sessions with raw HTTP
 * requests: playerToken gets a player JWT from the playback endpoint, and POSTs to the sessions
 * endpoint register heartbeats.
 */
package com.dravetec.microapp.video_player.player

import android.content.Context
import com.brightcove.player.edge.VideoParser
import com.brightcove.player.view.BaseVideoView
import com.brightcove.ssai.SSAIComponent
import com.dravetec.casting.CastManager
import com.dravetec.casting.CastingManager
import com.dravetec.core.ads.AdController
import com.dravetec.core.ads.NoInteractiveAds
import com.dravetec.core.analytics.model.AdType
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.downloads.DefaultDownloadRepository
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.data.stopDataKoin
import com.dravetec.data.stubUserToken
import com.dravetec.microapp.livetv.awaitValue
import com.dravetec.microapp.video_player.DataModule
import com.dravetec.microapp.video_player.History
import com.dravetec.microapp.video_player.MainModule
import com.dravetec.microapp.video_player.MappingModule
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityDataProvider
import com.dravetec.microapp.video_player.silentTracker
import com.dravetec.microapp.video_player.stubPlayerModule
import com.dravetec.stubserver.StubServer
import com.dravetec.watchnext.WatchNextListener
import com.dravetec.watchnext.model.WatchNextVideo
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.dravetec.microapp.video_player.playerAppServices
import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSourceImpl
import kotlinx.coroutines.runBlocking

/** The player screen's view model on the stub backend: load, play, the position saved; the concurrency limit. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewModelTest {
    /**
     * One server per test instance, stopped in tearDown.
     */
    private val server = StubServer.start()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Given to both stubPlayerModule and playerAppServices; the first test reads what was saved
     * into it.
     */
    private val history = History()

    /**
     * There is no stopKoin here because this class only builds koinApplication instances and never
     * calls startKoin.
     */
    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    /**
     * No session, deviceAvailable held at false, and every casting action does nothing.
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

    /**
     * token decides who the stub backend sees; page is the screen URL whose video the view model
     * loads.
     */
    private fun viewModel(token: String, page: String): VideoPlayerViewModel {
        val watchNext = object : WatchNextListener {
            override fun addToWatchNext(video: WatchNextVideo) {}
            override fun removeFromWatchNext(movieId: String) {}
        }
        val stub = stubPlayerModule(server, context, token, signedIn = true, history = history)
        val player = module {
            single<CastingManager> { NoCasting() }
            playerAppServices(server, true, history)
            single<AdController> { NoInteractiveAds() }
            factory { AudioDescriptionAccessibilityController() }
            factory { AudioDescriptionAccessibilityDataProvider() }
        }
        // Registers the tracker for code that looks it up through KoinAppHolder.
        KoinAppHolder.registry.setApp(koinApplication { modules(module { single { silentTracker } }) })
        val koin = koinApplication {
            modules(module {
                MainModule(watchNext, DefaultDownloadRepository<Any>())
                DataModule(ScreenProtection(false), context)
                MappingModule()
            }, stub, player)
        }
        VideoPlayerKoinContext.setApp(koin)
        // parametersOf hands the ScreenNavigation to the view model's definition. Building the
        // view model is enough to start loading, since the concurrency test checks its error
        // without calling anything else.
        return koin.koin.get { parametersOf(ScreenNavigation(screenUrl = page, network = "bbca")) }
    }

    /** What the player screen does with the controller's progress: the position is kept for continue watching. */
    private fun play(vm: VideoPlayerViewModel, seconds: Long): BaseVideoView {
        // Waits for the loaded video; !! stops the test if the value is null.
        val model = awaitValue(vm.videoData)!!
        val view = BaseVideoView(context)
        val videoCallback = object : PlaybackController.VideoActionsCallback {
            override fun onBufferingStarted() {}
            override fun onBufferingStopped() {}
            override fun onVideoSourceSet() {}
            override fun onVideoPlayed(position: Long) {}
            override fun onVideoPaused() {}
            override fun onVideoStarted(position: Long, duration: Long, playbackSpeed: Float, hasAds: Boolean, publishedAt: Long?) {}
            // Each progress update goes to the view model, which is how the position reaches
            // history in the first test.
            override fun onVideoProgressUpdated(position: Long, duration: Long, animate: Boolean) = vm.updateContinueWatchingStatus(position, duration)
            override fun onVideoReadyToPlay(duration: Long, initialPosition: Long) {}
            override fun onVideoCompleted() {}
            override fun onVideoStopped() {}
            override fun onPlaybackErrorOccurred(message: String, throwable: Throwable?) {}
            override fun onCreditsStarted() {}
            override fun onCaptionsReceived() {}
            override fun onCaptionsStateChanged(isEnabled: Boolean) {}
        }
        val adCallback = object : PlaybackController.AdActionsCallback {
            override fun onAdMarkersReceived(markers: List<Float>) {}
            override fun onAdBreakStarted(position: Long, adType: AdType?, duration: Long) {}
            override fun onAdStarted(adType: AdType?, duration: Long, adId: String?, adBreakInfo: AdBreakInfo?) {}
            override fun onAdProgressUpdated(position: Long, duration: Long, currentAdBreakTimeLeft: Long) {}
            override fun onAdPaused() {}
            override fun onAdResumed() {}
            override fun onAdCompleted() {}
            override fun onAdBreakCompleted() {}
            override fun onAdErrorOccurred() {}
            override fun onAdMarkerCrossed(time: Float) {}
        }
        // A new controller rather than one from Koin, attached before the video is processed.
        val controller = PlaybackController()
        controller.setup(view, isLive = false, interactiveAdFrame = null, videoActionsCallback = videoCallback, adActionsCallback = adCallback)
        // Here the view's own eventEmitter is passed to the parser, and the JSON comes from the
        // loaded model.
        SSAIComponent(context, view).processVideo(VideoParser.buildVideoFromJSON(model.videoJson!!.toJson(), view.eventEmitter))
        ShadowLooper.idleMainLooper()
        controller.startOrResumePlayback()
        // Advances the main looper clock by the given number of seconds; the view's position
        // follows it.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
        return view
    }

    @Test
    fun theStubVideoLoadsPlaysAndItsPositionIsSaved() {
        val vm = viewModel(stubUserToken(server), "video-player/1001-e2")
        val view = play(vm, 30)

        // The ad of episode e2 is at 60 s, so after 30 s the player clock and the content position
        // agree.
        assertEquals(30_000L, view.currentPositionLong)
        // Up to 100 rounds of 20 ms, about 2 s, for the save to reach history; once something is
        // saved, the remaining rounds do nothing.
        repeat(100) { if (history.saved.isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        val saved = history.saved.last()
        assertEquals("v2-1001-e2", saved.bcid)
        // The saved position may trail the player by up to 10 s but must be past 20 s.
        assertTrue(saved.watched in 20_001L..30_000L)
        assertEquals(44 * 60_000L, saved.duration)
    }

    @Test
    fun playbackIsRefusedWhenTheUserHasTooManyStreams() {
        val token = stubUserToken(server)
        // two other devices of this user are playing
        repeat(2) {
            // A new playback each round, so each heartbeat carries its own player token.
            val jwt = playerToken(token)
            // Each POST here registers a heartbeat session on account acct-bbca.
            val beat = URL(server.baseUrl + "bc/api/v1/accounts/acct-bbca/sessions").openConnection() as HttpURLConnection
            beat.requestMethod = "POST"
            beat.doOutput = true
            beat.setRequestProperty("Authorization", "Bearer $jwt")
            beat.outputStream.use { it.write("{}".toByteArray()) }
            // Both heartbeats must succeed before the view model is built.
            assertEquals(200, beat.responseCode)
        }
        // Episode e1, the same video the two sessions were started for.
        val vm = viewModel(token, "video-player/1001-e1")

        // the screen shows the stored description of error 429 (or this message) and plays nothing
        repeat(200) { if (vm.concurrencyError.value == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        // The view model must expose an error and load no video.
        assertTrue(vm.concurrencyError.value != null)
        assertNull(vm.videoData.value)
    }

    /** The player token of a new playback of the stub's first episode. */
    private fun playerToken(token: String): String {
        // POSTs an empty JSON body with the user token; the player token comes back in the
        // X-Amcn-Bc-Jwt response header.
        val playback = URL(server.baseUrl + "playback/v1/video/v2-1001-e1").openConnection() as HttpURLConnection
        playback.requestMethod = "POST"
        playback.doOutput = true
        playback.setRequestProperty("Authorization", "Bearer $token")
        playback.outputStream.use { it.write("{}".toByteArray()) }
        return playback.getHeaderField("X-Amcn-Bc-Jwt")
    }

    /** Stopping ends the session of the last heartbeat, also when the stop carries another playback's token. */
    @Test
    fun stoppingEndsTheSessionOfTheLastHeartbeat() = runBlocking {
        val token = stubUserToken(server)
        // Two playbacks of the same episode give two different player tokens.
        val (first, second) = List(2) { playerToken(token) }
        val source = BrightcoveConcurrencyMonitoringDataSourceImpl(server.baseUrl + "bc/api/v1/accounts/", false)
        val repository = BrightcoveConcurrencyMonitoringRepository(source)
        // The repository's heartbeat takes the video id before the token, while the data source's
        // heartbeat below takes the token first.
        val ended = repository.heartbeat("acct-bbca", "v2-1001-e1", first).body()!!.sessionId
        // Registered through the data source, so the repository does not know of this session.
        val other = source.heartbeat("acct-bbca", second, "v2-1001-e1").body()!!.sessionId

        // The stop carries the second playback's token.
        repository.stop("acct-bbca", second)

        // Queried with the first token, the account lists only the second session, so the session
        // the repository started is gone.
        assertEquals(listOf(other), source.getActiveSessions("acct-bbca", first).map { it.sessionId })
        // The ids must differ, otherwise the list above could not show which session ended.
        assertTrue(ended != other)
    }
}
