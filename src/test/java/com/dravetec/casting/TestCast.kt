package com.dravetec.casting

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import java.util.concurrent.TimeUnit

/**
 * A connected cast session of the test's own (Robolectric has no Cast shadows): the session and its
 * media client are the framework's classes made without their SDK constructors; the client keeps
 * the load requests it is given, whether it is paused and how often play() was called; [receive]
 * hands a message from the receiver app to the callback set on the session.
 */
object TestCast {
    val requests = mutableListOf<MediaLoadRequestData>()
    var paused = false
    var plays = 0
    private var receiver: ((String) -> Unit)? = null

    fun receive(message: String) = receiver!!(message)

    class Client : RemoteMediaClient(null) {
        override fun load(request: MediaLoadRequestData): PendingResult<MediaChannelResult> {
            requests += request
            return NoResult
        }

        override fun registerCallback(callback: Callback) {}
        override fun isLiveStream() = false
        override fun isPaused() = paused
        override fun pause(): PendingResult<MediaChannelResult> = NoResult.also { paused = true }
        override fun play(): PendingResult<MediaChannelResult> = NoResult.also { paused = false; plays++ }
        override fun getCurrentItem(): MediaQueueItem? = null
        override fun getMediaInfo(): MediaInfo? = null
    }

    class Session : CastSession(null, null, null, null, null, null) {
        override fun getRemoteMediaClient(): RemoteMediaClient = client
        override fun isConnected() = true
        override fun setMessageReceivedCallbacks(namespace: String, callback: Cast.MessageReceivedCallback) {
            receiver = { callback.onMessageReceived(allocate(CastDevice::class.java), namespace, it) }
        }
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

    private val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
    private fun <T> allocate(type: Class<T>): T =
        type.cast(unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type))
    private val client: RemoteMediaClient by lazy { allocate(Client::class.java) }

    /** Starts a session on [manager] as its session manager listener hears of it. */
    fun startSession(manager: CastManager) {
        requests.clear()
        paused = false
        plays = 0
        @Suppress("UNCHECKED_CAST")
        val listener = CastManager::class.java.getDeclaredField("sessionListener")
            .apply { isAccessible = true }.get(manager) as SessionManagerListener<CastSession>
        listener.onSessionStarted(allocate(Session::class.java), "session-1")
    }
}
