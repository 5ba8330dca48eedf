/*
 * Declares the tracker calls that screens and the player make. Most are abstract. A later group of
 * default methods forwards the player's call names to those abstract methods, so one
 * implementation serves both kinds of caller. A few defaults are empty, so a tracker without that
 * SDK need not override them.
 */
package com.dravetec.core.analytics

import com.dravetec.core.analytics.model.AdType
import com.dravetec.core.analytics.model.AnalyticsEvent
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.ContentModel
import com.dravetec.core.analytics.model.SignInSource
import com.dravetec.video_analytics.open_measurement.OpenMeasurementEvent
import com.dravetec.video_analytics.youbora.YouboraProvider

interface AnalyticsTracker {
    fun onHeartbeat(position: Long, duration: Long, playbackRate: Float, isLive: Boolean, offset: Long?)

    fun onPlaybackStarted()

    fun trackClickEvent(metadata: AnalyticsMetadataModel?, isSelected: Boolean, position: Int?, index: Int?)

    fun setAutoPlay(autoPlay: Boolean)

    fun trackError(error: Throwable?, message: String?)

    fun setContentId(contentId: String?)

    fun setDebugMode(isEnabled: Boolean)
    /**
     * Empty by default, so a tracker with nothing to do once configs and auth have loaded can
     * leave it alone.
     */
    fun configsAndAuthLoaded() {}

    fun setScreenName(screenName: String?)

    fun onPlaybackStopped()

    fun logEvent(event: AnalyticsEvent?)

    fun onBufferingStarted()

    fun trackPlayerEvent(event: PlayerEvent?)

    fun setSessionId(sessionId: String?)

    fun updateSettings(settings: AnalyticsSettings?)

    fun onBufferingEnded()

    fun onAdResume()

    fun trackCustomEvent(name: String?, category: String?, label: String?)

    fun setContent(content: ContentModel?)

    fun onVideoPaused()

    fun onVideoResumed()

    fun isTrackingEnabled(): Boolean?

    fun getSessionId(): String?

    fun screenViewEvent(metadata: AnalyticsMetadataModel? = null, screenName: String? = null)

    fun trackPageView(pageName: String?)

    fun onAdBreakStarted(position: Long, type: AdType?, duration: Long)

    fun onAdStarted()

    fun onAdCompleted()

    fun setPlayhead(position: Long)

    /**
     * The defaults let callers pass only the metadata. An implementing class cannot redeclare
     * default values in its override, because Kotlin always takes them from the interface.
     */
    fun clickEventsProcessing(metadata: AnalyticsMetadataModel, isSelected: Boolean = false, position: Int? = null, index: Int? = null)

    fun trackImpression(metadata: AnalyticsMetadataModel?)

    fun setMuted(muted: Boolean)

    fun setUserId(userId: String?)

    fun onAdPause()

    fun onMediaSeekStarted()

    fun onVideoCompleted()

    fun onVideoStopped()

    fun setDuration(duration: Long)

    fun onMediaSeekCompleted()

    fun trackException(message: String?, error: Throwable?)

    fun onPlayerSizeChanged(width: Int, height: Int)

    fun onSessionStart()

    fun onSessionEnd()

    fun setMetadata(metadata: AnalyticsMetadataModel?)

    fun onAdProgress(type: AdType?, position: Long, adId: String?)

    fun onProgress(position: Long, duration: Long)

    fun updateContent(content: ContentModel?)

    fun getUserId(): String?

    // The player's names for the media events above (matched by their arguments).
    fun trackVideoDataLoaded(metadata: AnalyticsMetadataModel) = setMetadata(metadata)

    /**
     * Requesting a stream opens an analytics session through onSessionStart.
     */
    fun trackVideoStreamRequested() = onSessionStart()

    /** The Open Measurement SDK's events (ad view attached); no SDK here. */
    fun setProvider(event: OpenMeasurementEvent) {}

    /** Hands the player adapters to Youbora; no SDK here. */
    fun trackAction(adapters: YouboraProvider.Adapters) {}

    /**
     * Same call as trackException, but with the arguments in the order message, then throwable.
     */
    fun reportFailure(message: String, throwable: Throwable) = trackException(message, throwable)

    fun trackAdEvent(source: SignInSource) {}

    /**
     * Reports the captions locale as the label of a custom event whose name and category are both
     * "captions".
     */
    fun onLogin(captionsLocale: String) = trackCustomEvent("captions", "captions", captionsLocale)

    fun onPause() = onAdCompleted()

    fun trackAdBreak(type: AdType, duration: Long, mediaId: String?) = onAdStarted()

    fun trackSeek(position: Long) = onAdProgress(null, position, null)

    /**
     * Sets the playhead before signalling resume, so a tracker that reads the playhead on resume
     * sees the new position.
     */
    fun trackPosition(position: Long) {
        setPlayhead(position)
        onVideoResumed()
    }

    fun onLoad() = onPlaybackStarted()

    /**
     * Passes every argument unchanged to onHeartbeat; offset may be null and stays null.
     */
    fun reportPlaybackSample(position: Long, duration: Long, playbackRate: Float, isLive: Boolean, offset: Long?) =
        onHeartbeat(position, duration, playbackRate, isLive, offset)
}
