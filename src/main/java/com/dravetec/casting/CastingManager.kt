package com.dravetec.casting

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.model.CastingVideoData
import com.google.android.gms.cast.framework.SessionManager
import org.json.JSONObject

/** What the app asks of casting; CastManager is the Google Cast implementation. */
abstract class CastingManager {
    abstract var sessionManager: SessionManager?
    abstract var nextVideoUrl: String?
    abstract var videoData: CastingVideoData?

    /** Messages from the receiver app. */
    abstract val messages: LiveData<String>
    abstract val deviceAvailable: LiveData<Boolean>
    abstract val isNotTv: Boolean
    abstract val isConnected: Boolean
    abstract val deviceId: String?

    /** Whether a cast device can be picked now. */
    val castingAvailability: LiveData<Boolean>
        get() = deviceAvailable

    abstract fun registerSessionListener()

    abstract fun unregisterSessionListener()

    abstract fun initialize(context: Context, castingInitializationCallback: CastInitCallback)

    abstract fun setCallback(callback: CastManager.CastingCallback?)

    abstract fun setUpMediaRouteButton(applicationContext: Context, button: MediaRouteButton?)

    abstract fun refreshCasting(videoData: CastingVideoData, castingMediaLoadingCallback: CastLoadCallback)

    abstract fun loadMedia(videoData: CastingVideoData, loadCallback: CastLoadCallback)

    abstract fun sendMessage(message: JSONObject)

    /** Content id of the media playing on the receiver. */
    abstract fun currentMediaId(): String?

    abstract fun deviceSessionId(): String?

    /** False until initialize got the Cast context (no Play services: stays false). */
    fun isCastingAvailable(): Boolean = sessionManager != null

    fun isCastingEnabled(): Boolean = isCastingAvailable() && isNotTv
}
