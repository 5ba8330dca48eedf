package com.dravetec.casting

import com.dravetec.casting.model.CastingVideoData
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CastManagerTest {
    /** The session and client are the test's own objects: made without their SDK constructors. */
    class TestClient : RemoteMediaClient(null) {
        override fun load(request: MediaLoadRequestData): PendingResult<MediaChannelResult> {
            requests += request
            return NoResult
        }

        override fun registerCallback(callback: Callback) {}
    }

    class TestSession : CastSession(null, null, null, null, null, null) {
        override fun getRemoteMediaClient(): RemoteMediaClient = client
        override fun setMessageReceivedCallbacks(namespace: String, callback: Cast.MessageReceivedCallback) {}
        override fun removeMessageReceivedCallbacks(namespace: String) {}
    }

    object NoResult : PendingResult<RemoteMediaClient.MediaChannelResult>() {
        override fun await() = throw UnsupportedOperationException()
        override fun await(time: Long, unit: TimeUnit) = throw UnsupportedOperationException()
        override fun cancel() {}
        override fun isCanceled() = false
        override fun setResultCallback(callback: ResultCallback<in RemoteMediaClient.MediaChannelResult>) {}
        override fun setResultCallback(callback: ResultCallback<in RemoteMediaClient.MediaChannelResult>, time: Long, unit: TimeUnit) {}
    }

    companion object {
        val requests = mutableListOf<MediaLoadRequestData>()
        private val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        private fun <T> allocate(type: Class<T>): T =
            type.cast(unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type))
        val client: RemoteMediaClient by lazy { allocate(TestClient::class.java) }
    }

    @Test
    fun startedSessionLoadsTheVideoAsDashMedia() {
        val manager = CastManager()
        // The session start reaches CastManager through its session manager listener.
        @Suppress("UNCHECKED_CAST")
        val listener = CastManager::class.java.getDeclaredField("sessionListener")
            .apply { isAccessible = true }.get(manager) as SessionManagerListener<CastSession>
        listener.onSessionStarted(allocate(TestSession::class.java), "session-1")

        val custom = JSONObject().put("token", "t1")
        manager.refreshCasting(
            CastingVideoData(
                videoId = "v1", title = "Pilot", subtitle = "S1 E1", imageUrl = "https://img/v1.jpg",
                videoPosition = 42_000, autoPlay = true, isVOD = true, customMetaData = custom,
                nextVideoUrl = "https://next/v2",
            ),
            object : CastLoadCallback { override fun onCastingMediaLoaded() {} },
        )

        val request = requests.single()
        val media = request.mediaInfo!!
        assertEquals("v1", media.contentId)
        assertEquals("application/dash+xml", media.contentType)
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.streamType)
        assertEquals("Pilot", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertEquals("S1 E1", media.metadata!!.getString(MediaMetadata.KEY_SUBTITLE))
        assertEquals(true, request.autoplay)
        assertEquals("t1", request.customData!!.getString("token"))
        assertEquals("https://next/v2", manager.nextVideoUrl)
    }

    @Test
    fun withoutPlayServicesCastingStaysUnavailable() {
        val manager = CastManager()
        var failed = false
        manager.initialize(RuntimeEnvironment.getApplication(), object : CastInitCallback {
            override fun onInitialized() {}
            override fun onInitFailed() {
                failed = true
            }
        })

        assertTrue(failed)
        assertFalse(manager.isCastingAvailable())
        assertFalse(manager.isCastingEnabled())
    }
}
