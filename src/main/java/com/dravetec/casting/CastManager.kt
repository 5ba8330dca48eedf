/*
 * Wraps the Google Cast framework so the app can find receivers, follow cast sessions and play
 * videos on them. initialize gets the shared CastContext, sets the receiver application id, stores
 * the SessionManager and publishes whether any device is available. registerSessionListener must
 * be called after initialize, because before that sessionManager is null and the call does
 * nothing. When a session starts or resumes, it is stored and a message callback is attached on a
 * fixed namespace. Messages from the receiver are published and may carry a duration that is
 * written into the remote media. loadMedia builds a MediaInfo from CastingVideoData and loads it
 * on the stored session's remote media client.
 */
package com.dravetec.casting

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.di.CastingComponent
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.AppExtensions
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.utils.Logger
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject
import org.koin.core.component.inject

class CastManager : CastingManager(), CastingComponent {
    private var castContext: CastContext? = null
    /**
     * Set only by the session listener when a session starts or resumes, and cleared when it ends
     * or fails; every remote-media call reads it, so those calls do nothing, or return null or
     * false, while no session is held.
     */
    private var castSession: CastSession? = null
    /**
     * Stays null if initialize finds no CastContext or SessionManager; registering and
     * unregistering the session listener are then no-ops.
     */
    override var sessionManager: SessionManager? = null
    private var callback: CastingCallback? = null
    /**
     * Assigned at the end of initialize, so isNotTv reports true until initialize has run.
     */
    private var isTv: Boolean = false
    /**
     * Milliseconds, filled from the receiver's duration message and reused after each successful
     * load; it is 0 until the receiver reports one and is not reset between videos.
     */
    private var videoDuration: Long = 0
    override var nextVideoUrl: String? = null
    override var videoData: CastingVideoData? = null

    //  message from receiver app
    private val mutableMessages = MutableLiveData<String>()
    /**
     * Carries the raw text of every message received on the namespace, published after any
     * duration in it has been applied.
     */
    override val messages: LiveData<String> = mutableMessages.asLiveData()

    private val mutableDeviceAvailable = MutableLiveData<Boolean>()
    /**
     * Has no value until the first cast-state callback arrives.
     */
    override val deviceAvailable: LiveData<Boolean> = mutableDeviceAvailable.asLiveData()

    private val configSettings: RemoteAppConfig by inject()
    private val appConfig: LocalAppConfig by inject()

    override val isNotTv: Boolean
        get() = isTv.not()

    override val isConnected: Boolean
        get() = castSession?.isConnected ?: false

    override val deviceId: String?
        get() = castSession?.castDevice?.deviceId

    @Suppress("UNCHECKED_CAST")
    override fun registerSessionListener() {
        // The cast is needed because the single-argument overload takes a
        // SessionManagerListener<Session> while the listener is typed for CastSession; removal
        // uses the class-typed overload instead.
        sessionManager?.addSessionManagerListener(sessionListener as SessionManagerListener<Session>)
    }

    override fun unregisterSessionListener() {
        sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
    }

    override fun initialize(
        context: Context,
        castingInitializationCallback: CastInitCallback
    ) {
        val tag = CastManager::class.java.simpleName
        try {
            // getSharedInstance can throw, and the catch below then reports onInitFailed;
            // onInitialized is called before the receiver id is set.
            castContext = CastContext.getSharedInstance(context)
            castContext?.let {
                castingInitializationCallback.onInitialized()
                // The remote config id is used when both keys and the id are non-null; otherwise
                // the local default is used.
                val receiverId = configSettings.keys?.chromeCastReceiverAppId
                    ?: run { appConfig.defaultReceiverAppId }
                it.setReceiverApplicationId(receiverId)
                Logger.logDebug(tag, ":: chromecast receiver id $receiverId")
            } ?: castingInitializationCallback.onInitFailed()

            Logger.logDebug(tag, "casting manager initialized: $castContext")
        } catch (e: Exception) {
            castingInitializationCallback.onInitFailed()
            Logger.logError(tag, "Error with initializing cast button")
        }
        // Runs even after a failed init; with no CastContext, sessionManager stays null and only
        // an error is logged.
        castContext?.sessionManager?.let {
            sessionManager = it
        } ?: Logger.logError(tag, "session manager is null")

        /**
         * Callback for managing the state of casting device
         */
        castContext?.addCastStateListener {
            // Every state other than NO_DEVICES_AVAILABLE counts as available, including
            // not-connected, connecting and connected.
            mutableDeviceAvailable.value = (CastState.NO_DEVICES_AVAILABLE != it)
        }

        isTv = AppExtensions.isTvDevice(context.packageManager)
    }

    override fun setCallback(callback: CastingCallback?) {
        this.callback = callback
    }

    override fun setUpMediaRouteButton(applicationContext: Context, button: MediaRouteButton?) {
        val tag = CastManager::class.java.simpleName
        Logger.logDebug(tag, "setup chrome casting button")
        button?.let {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, it)
        } ?: Logger.logError(tag, "casting media button is null")
    }

    override fun refreshCasting(
        videoData: CastingVideoData,
        castingMediaLoadingCallback: CastLoadCallback
    ) {
        val tag = CastManager::class.java.simpleName
        Logger.logDebug(tag, "casting refreshed.")
        // Stores the next URL and the video data before loading, so the overridden properties show
        // the video being sent even if no session exists and nothing loads.
        nextVideoUrl = videoData.nextVideoUrl
        this.videoData = videoData
        startCasting(videoData, castingMediaLoadingCallback)
    }

    /**
     * The content id is the videoId passed to buildMediaInfo, or an empty string when that was
     * null.
     */
    override fun currentMediaId(): String? = castSession?.remoteMediaClient?.mediaInfo?.contentId

    override fun deviceSessionId(): String? = castSession?.sessionId

    override fun sendMessage(message: JSONObject) {
        castSession?.let {
            // Same namespace as addMessageCallbacks and removeMessageCallbacks; with no session
            // the message is dropped without a log.
            it.sendMessage("urn:x-cast:com.google.cast.sample.mediaplayer", message.toString())
            val tag = CastManager::class.java.simpleName
            Logger.logDebug(tag, "message send to receiver app: $message")
        }
    }

    /**
     * Callback for various lifecycle events from CastSession
     */
    private val sessionListener =
        CastSessionListener<CastSession>(object : CastSessionCallback {

            override fun onSessionStarting() {
                val tag = CastSessionEventHandler::class.java.simpleName
                Logger.logDebug(tag, "onSessionStarting.")
                callback?.onSessionStarting()
            }

            // CastSessionListener routes both start and resume here, so the session is stored and
            // message callbacks attached before the external callback is told.
            override fun onSessionStarted(castSession: CastSession) {
                val tag = CastSessionEventHandler::class.java.simpleName
                Logger.logDebug(tag, "onSessionStarted.")

                onApplicationConnected(castSession)
                callback?.onCastingSessionStarted()

            }

            override fun onSessionEnding() {
                val tag = CastSessionEventHandler::class.java.simpleName
                Logger.logDebug(tag, "onSessionEnding.")
            }

            override fun onSessionEnded() {
                val tag = CastSessionEventHandler::class.java.simpleName
                Logger.logDebug(tag, "onSessionEnded.")
                // Together with onSessionFailed, covers end, start failure and resume failure, all
                // of which drop the stored session.
                onApplicationDisconnected()
            }

            override fun onSessionFailed() {
                val tag = CastSessionEventHandler::class.java.simpleName
                Logger.logDebug(tag, "onSessionFailed.")
                onApplicationDisconnected()
            }

        })

    /**
     * Stores the connected CastSession and starts listening for receiver messages
     */
    private fun onApplicationConnected(castSession: CastSession?) {
        val tag = CastManager::class.java.simpleName
        Logger.logDebug(tag, "onApplicationConnected.")
        // The session must be stored first because addMessageCallbacks reads castSession.
        this.castSession = castSession
        addMessageCallbacks()
    }

    /** Stops listening for receiver messages and drops the CastSession */
    private fun onApplicationDisconnected() {
        val tag = CastManager::class.java.simpleName
        Logger.logDebug(tag, "onApplicationDisconnected.")
        // Callbacks are removed while castSession still points at the old session; clearing it
        // first would leave them attached.
        removeMessageCallbacks()
        castSession = null
    }

    private fun startCasting(videoData: CastingVideoData, loadCallback: CastLoadCallback) {
        loadMedia(videoData, loadCallback)
    }

    private fun removeMessageCallbacks() {
        castSession?.removeMessageReceivedCallbacks("urn:x-cast:com.google.cast.sample.mediaplayer")
    }

    private fun addMessageCallbacks() {
        castSession?.setMessageReceivedCallbacks(
            "urn:x-cast:com.google.cast.sample.mediaplayer"
        ) { _, _, message ->
            val tag = CastManager::class.java.simpleName
            Logger.logDebug(tag, "message received from receiver app: $message")
            parseReceiverMessage(message)
            mutableMessages.value = message
        }
    }

    /**
     * Example: {"duration": 120} gives 120000 ms. A message that is not JSON, or whose duration is
     * not a number, is logged and ignored, and it is still published to messages afterwards.
     */
    private fun parseReceiverMessage(message: String) {
        try {
            val notifyMsg = JSONObject(message)
            if (notifyMsg.has("duration")) {
                videoDuration = notifyMsg.getLong("duration") * 1000
                updateStreamDuration(videoDuration)
            }
        } catch (e: Exception) {
            val tag = CastManager::class.java.simpleName
            Logger.logDebug(tag, "error when parsing message from receiver app!")
        }
    }

    private fun updateStreamDuration(videoDuration: Long) {
        // Skipped for live streams. With no session the condition is true, but the apply block
        // then has nothing to run on.
        if (castSession?.remoteMediaClient?.isLiveStream != true) {
            castSession?.remoteMediaClient?.apply {
                // Playback is paused while the duration is written to both the current queue item
                // and the client's MediaInfo, then resumed unless it was paused before.
                val wasPaused = isPaused
                pause()
                currentItem?.media?.writer?.setStreamDuration(videoDuration)
                mediaInfo?.writer?.setStreamDuration(videoDuration)
                if (!wasPaused) play()
            }
        }
    }

    override fun loadMedia(videoData: CastingVideoData, loadCallback: CastLoadCallback) {
        loadMedia(buildMediaInfo(videoData), videoData, loadCallback)
    }

    private fun loadMedia(mediaInfo: MediaInfo, videoData: CastingVideoData, loadCallback: CastLoadCallback) {
        // With no session, nothing is loaded and the load callback is never registered.
        castSession?.remoteMediaClient?.apply {
            load(
                MediaLoadRequestData.Builder().setCustomData(videoData.customMetaData).setMediaInfo(mediaInfo)
                    .setAutoplay(videoData.autoPlay).build()
            ).setResultCallback { mediaChannelResult ->
                val tag = CastManager::class.java.simpleName
                if (mediaChannelResult.status.isSuccess) {
                    // Writes whatever duration the receiver last reported, or 0 before any report.
                    updateStreamDuration(videoDuration)
                    // Seeks to videoPosition, or to the start when it is null, only after a
                    // successful load.
                    this.seek(MediaSeekOptions.Builder().setPosition(videoData.videoPosition ?: 0).build())
                    Logger.logDebug(tag, "media data loaded to cast device")
                } else {
                    Logger.logError(tag, "failed to load Video " + mediaChannelResult.mediaError)
                }
            }
            // Registered right after the load request is sent, not in the result callback, so it
            // can receive status updates for this load.
            this.registerCallback(MediaStatusForwarder(loadCallback, this))
        }
    }

    /**
     * Example: isVOD true gives a buffered stream with DASH content type, and false gives a live
     * stream with HLS. A null title or subtitle becomes an empty string, and custom data is
     * attached only when present.
     */
    private fun buildMediaInfo(data: CastingVideoData): MediaInfo {
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.addImage(WebImage(Uri.parse(data.imageUrl)))
        movieMetadata.putString(MediaMetadata.KEY_TITLE, data.title ?: "")
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, data.subtitle ?: "")
        val customMetaData = data.customMetaData
        return MediaInfo.Builder(data.videoId ?: "")
            .setStreamType(if (data.isVOD) MediaInfo.STREAM_TYPE_BUFFERED else MediaInfo.STREAM_TYPE_LIVE)
            .setContentType(if (data.isVOD) "application/dash+xml" else "application/x-mpegurl")
            .setMetadata(movieMetadata).apply {
                customMetaData?.let { setCustomData(it) }
            }.build()
    }

    /**
     * onSessionStarting is forwarded as a session begins. onCastingSessionStarted fires after a
     * session starts or resumes and has been stored.
     */
    interface CastingCallback {
        fun onCastingSessionStarted()
        fun onSessionStarting()
    }
}
