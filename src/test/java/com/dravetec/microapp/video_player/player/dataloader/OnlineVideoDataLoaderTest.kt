/*
 * Drives OnlineVideoDataLoader against the stub server in three cases. A signed-in viewer gets a
 * gated episode. A signed-out viewer is refused the gated episode but gets a free one with its
 * saved position. The server refuses playback in the third. start publishes the player's Koin
 * graph, built from a token, a signed-in flag and a watch history, before it constructs the
 * loader. load then runs one page load on a worker thread and returns its VideoLoadingResult for
 * the test to cast and check.
 */
package com.dravetec.microapp.video_player.player.dataloader

import android.content.Context
import android.os.Looper
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.stopDataKoin
import com.dravetec.data.stubUserToken
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.microapp.video_player.History
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.mapping.VideoPlayerDataMapper
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.stubGuestToken
import com.dravetec.microapp.video_player.stubPlayerModule
import com.dravetec.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player's loader against the stub backend: page, sign-in rule, playback request and saved position. */
@RunWith(RobolectricTestRunner::class)
class OnlineVideoDataLoaderTest {
    /**
     * A fresh stub server per test instance, stopped in tearDown after the data Koin.
     */
    private val server = StubServer.start()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    private fun start(token: String, signedIn: Boolean, history: History = History()): OnlineVideoDataLoader {
        val player = stubPlayerModule(server, context, token, signedIn, history)
        VideoPlayerKoinContext.setApp(koinApplication { modules(player, module {
            single<Mapper<ContentCompilerItem, VideoPlayerModel>> { VideoPlayerDataMapper() }
        }) })
        // The loader is created only after setApp, so it is built against this test's graph.
        return OnlineVideoDataLoader()
    }

    /** Loads [page] as the player screen does (the page, its list network) on a worker thread. */
    private fun load(loader: OnlineVideoDataLoader, page: String): VideoLoadingResult {
        var result: VideoLoadingResult? = null
        // The load runs on a worker so the test thread can keep idling the main looper below. The
        // same page string is passed as both page arguments.
        val worker = Thread { result = runBlocking { withTimeout(20_000) { loader.loadVideoData(page, page, "bbca") } } }
        worker.start()
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If the load threw or hit the 20-second timeout, the worker ends with result still null
        // and the !! fails the test.
        return result!!
    }

    @Test
    fun signedInViewerGetsThePageAndThePlaybackOfAGatedEpisode() {
        val loader = start(stubUserToken(server), signedIn = true)
        // The cast throws ClassCastException for any other result, so the test fails and shows the
        // actual type.
        val model = (load(loader, "video-player/1001-e2") as VideoLoadingSuccess).videoPlayerModel
        assertEquals("Hidden Shores", model.videoData?.showTitle)
        assertEquals("1001-e2", model.videoData?.contentId)
        assertEquals(5L to 35L, model.videoData?.skipIntroModel?.let { it.introStart to it.introEnd })
        // getId and getAccountId give the playback ids, which differ from the page path that was
        // loaded.
        assertEquals("v2-1001-e2" to "acct-bbca", model.videoJson?.getId() to model.videoJson?.getAccountId())
        assertTrue(model.videoJson?.bcAuthToken!!.isNotEmpty())
    }

    @Test
    fun signedOutUserIsSentToSignInForGatedContentOnlyAndTheSavedPositionIsOffered() {
        // A history of episode 1, watched for 600_000 of its 2_580_000. Episode 2 has no entry.
        val watched = RecentlyWatchedItem(bcid = "v2-1001-e1", duration = 2_580_000, watched = 600_000, timestamp = 1)
        val loader = start(stubGuestToken(server), signedIn = false, history = History(watched))
        // Episode 2 is gated, so the signed-out viewer gets AuthenticationRequired. Episode 1
        // still loads, with its position from history.
        assertEquals(AuthenticationRequired, load(loader, "video-player/1001-e2"))
        val free = (load(loader, "video-player/1001-e1") as VideoLoadingSuccess).videoPlayerModel.videoData!!
        assertTrue(free.isPreviouslyWatched)
        // playbackStartTime equals the watched value of the history entry.
        assertEquals(600_000L, free.playbackStartTime)
    }

    @Test
    fun playbackRefusedByTheServerIsAnError() {
        // signed in as far as the player knows, but the token has no TV provider entitlement
        val loader = start(stubGuestToken(server), signedIn = true)
        val error = load(loader, "video-player/1001-e2") as VideoLoadingError
        // The message is also used as the assertion message, so a failure shows which error came
        // back instead of a 403.
        assertTrue(error.error.message!!, error.error.message!!.contains("403"))
    }
}
