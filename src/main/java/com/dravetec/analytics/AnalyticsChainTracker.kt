/*
 * Forwards app analytics calls to a chain of SDK links, gated by one tracking switch, and keeps a
 * session id and a user id for callers to read back. Every forwarding method goes through send, so
 * flipping trackingEnabled stops all chain calls at once. That switch is flipped from
 * updateSettings or from the opt-in custom event. The id setters and getters are not gated.
 */
package com.dravetec.analytics

import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsSettings
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.PlayerEvent
import com.dravetec.core.analytics.model.AdType
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.ContentModel
import com.dravetec.core.analytics.model.LoginAction
import com.dravetec.core.analytics.model.SignInSource
import com.dravetec.core.analytics.model.AnalyticsEvent as AppEvent

/**
 * The tracker the app injects: screen views, clicks, sign-in and handled errors go down the
 * [chain] of SDK links (mParticle, then New Relic) while tracking is on; the player's media events
 * have no SDK here and are dropped.
 */
class AnalyticsChainTracker(private val chain: AnalyticsEvent) : AnalyticsTracker {
    /**
     * Starts on, so events flow before any settings arrive; only updateSettings and
     * trackCustomEvent change it.
     */
    private var trackingEnabled = true
    private var sessionId: String? = null
    private var userId: String? = null

    /**
     * Inline, so each block runs with the chain as receiver; when tracking is off the block is
     * skipped and nothing is kept for later.
     */
    private inline fun send(block: AnalyticsEvent.() -> Unit) {
        if (trackingEnabled) chain.block()
    }

    override fun updateSettings(settings: AnalyticsSettings?) {
        // A null settings object leaves the current switch as it is rather than turning tracking
        // off.
        settings?.let { trackingEnabled = it.isTrackingEnabled }
    }

    override fun isTrackingEnabled(): Boolean = trackingEnabled

    // MainViewModel calls this once the config and the auth check have loaded.
    override fun configsAndAuthLoaded() = send { configsAndAuthLoaded() }

    override fun screenViewEvent(metadata: AnalyticsMetadataModel?, screenName: String?) = send { screenViewEvent(metadata, screenName) }

    override fun clickEventsProcessing(metadata: AnalyticsMetadataModel, isSelected: Boolean, position: Int?, index: Int?) =
        send { clickEventsProcessing(metadata, isSelected, position, index) }

    override fun trackClickEvent(metadata: AnalyticsMetadataModel?, isSelected: Boolean, position: Int?, index: Int?) {
        // Null metadata is dropped; otherwise the call goes through clickEventsProcessing and so
        // through the same tracking check.
        metadata?.let { clickEventsProcessing(it, isSelected, position, index) }
    }

    override fun logEvent(event: AppEvent?) {
        // Only the ACTIVE event is forwarded, as an mvpdLogin with the ACTIVE action; every other
        // value is ignored.
        if (event == AppEvent.ACTIVE) send { mvpdLogin(LoginAction.ACTIVE) }
    }

    override fun trackError(error: Throwable?, message: String?) {
        // Without a throwable nothing is recorded, even when a message is given; a null message is
        // sent as an empty string.
        error?.let { send { recordHandledError(it, message.orEmpty()) } }
    }

    /** A video that needs a TV provider asked the user to sign in. */
    override fun trackAdEvent(source: SignInSource) = send { mvpdPrompt(LoginAction.valueOf(source.name)) }

    /**
     * Delegates to trackError with the arguments in the other order, so the same null rules apply.
     */
    override fun trackException(message: String?, error: Throwable?) = trackError(error, message)

    override fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    override fun getSessionId(): String? = sessionId

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun getUserId(): String? = userId

    /**
     * These player and media callbacks have empty bodies: the calls are accepted and nothing
     * reaches the chain.
     */
    override fun onHeartbeat(position: Long, duration: Long, playbackRate: Float, isLive: Boolean, offset: Long?) {}
    override fun onPlaybackStarted() {}
    override fun setAutoPlay(autoPlay: Boolean) {}
    override fun setContentId(contentId: String?) {}
    override fun setDebugMode(isEnabled: Boolean) {}
    override fun setScreenName(screenName: String?) {}
    override fun onPlaybackStopped() {}
    override fun onBufferingStarted() {}
    override fun trackPlayerEvent(event: PlayerEvent?) {}
    override fun onBufferingEnded() {}
    override fun onAdResume() {}
    // The settings screen's Nielsen opt-in/opt-out sends "nielsenappsdk://0" or "://1"; it is the
    // switch the screen reads back through isTrackingEnabled().
    override fun trackCustomEvent(name: String?, category: String?, label: String?) {
        if (name?.startsWith(NIELSEN_OPT) == true) trackingEnabled = name == NIELSEN_OPT + "0"
    }
    override fun setContent(content: ContentModel?) {}
    override fun onVideoPaused() {}
    override fun onVideoResumed() {}
    override fun trackPageView(pageName: String?) {}
    override fun onAdBreakStarted(position: Long, type: AdType?, duration: Long) {}
    override fun onAdStarted() {}
    override fun onAdCompleted() {}
    override fun setPlayhead(position: Long) {}
    override fun trackImpression(metadata: AnalyticsMetadataModel?) {}
    override fun setMuted(muted: Boolean) {}
    override fun onAdPause() {}
    override fun onMediaSeekStarted() {}
    override fun onVideoCompleted() {}
    override fun onVideoStopped() {}
    override fun setDuration(duration: Long) {}
    override fun onMediaSeekCompleted() {}
    override fun onPlayerSizeChanged(width: Int, height: Int) {}
    override fun onSessionStart() {}
    override fun onSessionEnd() {}
    override fun setMetadata(metadata: AnalyticsMetadataModel?) {}
    override fun onAdProgress(type: AdType?, position: Long, adId: String?) {}
    override fun onProgress(position: Long, duration: Long) {}
    override fun updateContent(content: ContentModel?) {}

    private companion object {
        /**
         * The prefix trackCustomEvent matches; the character after it picks the tracking state.
         */
        const val NIELSEN_OPT = "nielsenappsdk://"
    }
}
