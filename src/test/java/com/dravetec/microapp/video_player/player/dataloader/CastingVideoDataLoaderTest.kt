/*
 * Checks that, with a cast session already started on the CastManager, the loader picked from
 * manager.isConnected sends the stub episode to that session. The test builds the player's Koin
 * graph around the stub server and binds the same manager instance, so the loader works with the
 * manager whose session was started. Loading runs on a worker thread while the test thread keeps
 * idling the Robolectric main looper. The assertions then read the one load request that TestCast
 * recorded: its media info, autoplay flag and custom data.
 */
package com.dravetec.microapp.video_player.player.dataloader

import android.content.Context
import android.os.Looper
import com.dravetec.casting.CastManager
import com.dravetec.casting.CastingManager
import com.dravetec.casting.TestCast
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.stopDataKoin
import com.dravetec.data.stubUserToken
import com.dravetec.data.testLocalConfig
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.video_player.History
import com.dravetec.microapp.video_player.PlayerAuth
import com.dravetec.microapp.video_player.di.VideoPlayerKoinContext
import com.dravetec.microapp.video_player.mapping.VideoPlayerDataMapper
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.stubPlayerModule
import com.dravetec.stubserver.StubServer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With a cast device connected the player's loader hands the stub episode to the cast session. */
@RunWith(RobolectricTestRunner::class)
class CastingVideoDataLoaderTest {
    /**
     * Each test instance starts its own stub server, and tearDown stops it after the data layer's
     * Koin is stopped.
     */
    private val server = StubServer.start()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopDataKoin()
        server.stop()
    }

    @Test
    fun theStartedSessionGetsTheLoadRequestOfThePlayersVideo() {
        val manager = CastManager()
        // Must run before createLoader, which reads manager.isConnected once when it picks the
        // loader.
        TestCast.startSession(manager)
        val player = stubPlayerModule(server, context, stubUserToken(server), signedIn = true, History())
        VideoPlayerKoinContext.setApp(koinApplication { modules(player, module {
            single<Mapper<ContentCompilerItem, VideoPlayerModel>> { VideoPlayerDataMapper() }
            single<CastingManager> { manager }
            single { testLocalConfig(server.configUrl()) }
            // Every M15Auth call goes to PlayerAuth(true) except getToken, whose fixed value comes
            // back as the token field of the request's custom data.
            single<M15Auth> { object : M15Auth by PlayerAuth(true) { override fun getToken() = "access-token" } }
        }) })

        // as the view model loads: the connected session picks the loader
        val loader = VideoDataLoaderFactory.createLoader(manager.isConnected)
        var result: VideoLoadingResult? = null
        // Running runBlocking on the test thread would block the main looper. Here the worker
        // waits for the load, and the loop below idles the main looper every 10 ms until the
        // worker ends, so work the load posts to the main thread can run. withTimeout ends the
        // load with an exception after 20 seconds.
        val worker = Thread { result = runBlocking { withTimeout(20_000) { loader.loadVideoData("video-player/1001-e2", "video-player/1001-e2", "bbca") } } }
        worker.start()
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // result stays null if the worker threw, and then this equality check fails.
        assertEquals(CastingSuccess, result)
        // single() fails when the session got no load request or more than one.
        val request = TestCast.requests.single()
        val media = request.mediaInfo!!
        assertEquals("video-player/1001-e2", media.contentId)
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.streamType)
        assertEquals("application/dash+xml", media.contentType)
        assertEquals("Hidden Shores, episode 2", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertEquals("Hidden Shores, S1 E2", media.metadata!!.getString(MediaMetadata.KEY_SUBTITLE))
        assertEquals(true, request.autoplay)
        val custom = request.customData!!
        assertEquals("access-token", custom.getString("token"))
        // The video id is the playback id v2-1001-e2, not the page path that was checked as
        // contentId above.
        assertEquals("v2-1001-e2", custom.getString("videoId"))
        assertEquals("acct-bbca", custom.getString("accountId"))
    }
}
