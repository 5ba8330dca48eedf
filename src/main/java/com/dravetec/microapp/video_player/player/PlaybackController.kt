/*
 * Connects a Brightcove BaseVideoView to the app. It turns the player's event stream into calls on
 * VideoActionsCallback and AdActionsCallback, into media session metadata and state events, and
 * into progress and URL calls on the interactive ad manager. setup must run first: it stores the
 * view, its emitter and both callbacks, then registers every listener. After that, all behaviour
 * is driven by player events. Handlers share mutable flags (isInitiallyBuffered, firstPlay,
 * isPlaying, isVideoCompleted, shouldShowCredits), the ad break list and the current ad, so the
 * order of events matters. release stops playback and drops the view, emitter and callbacks, which
 * turns later calls into no-ops.
 */
package com.dravetec.microapp.video_player.player

import android.content.Context
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dravetec.core.ads.AdController
import com.dravetec.core.ads.AdEvent
import com.dravetec.core.analytics.model.AdType
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.utils.Logger
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.player.timeline.TimelineHelper
import com.dravetec.microapp.video_player.player.track.audio.AudioTrackController
import com.dravetec.microapp.video_player.player.track.text.CaptionsController
import com.brightcove.iabparser.vast.Ad
import com.brightcove.iabparser.vast.CompanionAds
import com.brightcove.iabparser.vast.IFrameResource
import com.brightcove.iabparser.vast.Linear
import com.brightcove.player.Constants
import com.brightcove.player.controller.NoSourceFoundException
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.event.Emits
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.ListensFor
import com.brightcove.player.view.BaseVideoView
import com.brightcove.ssai.ad.AdPod
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import org.koin.core.component.inject

/**
 * Declares the two event types this class emits, from sendMetadataForMediaSession and
 * sendNewStateForMediaSession.
 */
@Emits(
    events = [
        "mediaSessionSetMetadata",
        "mediaSessionNewState"
    ]
)
/**
 * Lists the media session commands consumed by the listeners that
 * registerMediaSessionEventsHandlers adds to the view's emitter.
 */
@ListensFor(
    events = [
        "mediaSessionPlay",
        "mediaSessionPause",
        "mediaSessionFastForward",
        "mediaSessionRewind",
        "mediaSessionStop",
        "mediaSessionSeekTo"
    ]
)
/**
 * Dependencies are injected lazily through Koin delegates, so each one is resolved on first access
 * rather than at construction.
 */
class PlaybackController : VideoPlayerKoinComponent {
    private val context: Context by inject()
    private val localAppConfig: LocalAppConfig by inject()
    private val timelineHelper: TimelineHelper by inject()
    private val captionsController: CaptionsController by inject()
    private val audioTrackController: AudioTrackController by inject()
    private val remoteAppConfig: RemoteAppConfig by inject()
    private val messagesProvider: MessagesProvider by inject()
    private val interactiveAdsManager: AdController by inject()
    /**
     * Armed flag for the credits callback. checkIfUpNextShouldBeShown clears it after firing
     * onCreditsStarted and re-arms it once the remaining time exceeds the interval again.
     */
    private var shouldShowCredits: Boolean = true

    /**
     * Filled from timelineHelper on the first bufferingCompleted. Until then it is empty, so
     * findAdBreakAt returns null and wasActiveAdCrossedInRange returns false.
     */
    private var adBreaks: List<AdBreakInfo> = emptyList()
    /**
     * When true, completed breaks are marked inactive, progress events jump over inactive breaks,
     * and seekToPosition may disable ads for a jump.
     */
    var skipWatchedAds: Boolean = false
    /**
     * Set on adStarted and cleared on adCompleted. adProgress uses it to compute time elapsed
     * inside the current ad, reporting 0 while it is null.
     */
    private var currentAdBreakInfo: AdBreakInfo? = null

    /**
     * Assigned in setup and nulled in release. Every use goes through a safe call, so player
     * operations silently do nothing after release.
     */
    internal var videoView: BaseVideoView? = null
    internal var videoActionsCallback: VideoActionsCallback? = null
    private var adActionsCallback: AdActionsCallback? = null

    /**
     * Kept from setup; the same view is handed to interactiveAdsManager.attachView.
     */
    private var webView: WebView? = null

    private var interactiveAdFrame: ViewGroup? = null
    /**
     * Captured from videoView.eventEmitter in setup. Most listeners register here, while some
     * register on videoView?.eventEmitter directly, which is the same object at setup time.
     */
    private var eventEmitter: EventEmitter? = null
    /**
     * False until the first bufferingCompleted. It gates the one-time ready work and suppresses
     * onBufferingStarted afterwards; release resets it.
     */
    var isInitiallyBuffered = false
    /**
     * Live mode disables play/pause commands, rewind, fast-forward and media session seeking
     * through the derived permission properties below.
     */
    private var isLive = false
    /**
     * Set by the completed event and by media session skip-to-next, and used to ignore didPause
     * afterwards. Cleared on first buffering and by restartVideo.
     */
    private var isVideoCompleted: Boolean = false
    /**
     * Tracks the last reported player state. It becomes true on didPlay and didResumeContent, and
     * false on didPause, didStop and didInterruptContent. changePlaybackState and adBreakStarted
     * read it instead of querying the view.
     */
    private var isPlaying: Boolean = false
    /**
     * Becomes true when setMarkers arrives, even with an empty list, and is reported once in
     * onVideoStarted.
     */
    private var hasAds: Boolean = false
    /**
     * Set on the first bufferingCompleted and consumed by the next didPlay, which runs the
     * one-time start work and clears it.
     */
    private var firstPlay = false
    /**
     * Forwarded to the media session as isSkipToNextAllowed.
     */
    private var hasUpNext = false
    private var metaData: VideoData? = null
    /**
     * Milliseconds, read once on the first bufferingCompleted. While it is 0, canFastForward is
     * false and forward clamps its target to 0.
     */
    private var videoDuration: Long = 0

    /**
     * Host handed to the interactive ad manager so it can pause, resume or hide playback. Resume
     * also restores visibility, undoing pausePlaybackAndHideVideoView.
     */
    private val interactiveAdActionsCommands: AdController.AdHost =
        object : AdController.AdHost {
            override fun pausePlayback() {
                videoView?.pause()
            }

            override fun resumePlayback() {
                videoView?.start()
                videoView?.visibility = View.VISIBLE
            }

            override fun pausePlaybackAndHideVideoView() {
                videoView?.pause()
                videoView?.visibility = View.INVISIBLE
            }
        }

    /**
     * Recomputed on every read by passing the raw player position through timelineHelper. A
     * missing view counts as position 0.
     */
    private val contentProgress: Long
        get() = timelineHelper.getVideoProgress(
            videoView?.getCurrentPositionLong() ?: 0
        )

    val isVideoPlaying: Boolean
        get() = isPlaying

    private val isPlayPauseAllowed: Boolean
        get() = !isLive

    /**
     * Delegates to timelineHelper with the raw player position, so the answer follows the stitched
     * timeline rather than content time.
     */
    private val isAdPlaying: Boolean
        get() = timelineHelper.isAdPlaying(videoView?.getCurrentPositionLong() ?: 0)

    /**
     * Seeking is allowed only for non-live content and only outside ads. It is used by the UI
     * methods, the media session handlers and the published state.
     */
    private val isRewindOrFastForwardAllowed: Boolean
        get() = !isLive && !isAdPlaying

    /**
     * Returns the first break, in list order, whose absolute start lies within 500 ms either side
     * of time. For a break at 60,000, time 60,300 matches (59,800 ≤ 60,000 ≤ 60,800), but 61,000
     * does not, since 60,500 > 60,000.
     */
    private fun findAdBreakAt(time: Long): AdBreakInfo? {
        val marginTime = 500

        return adBreaks.firstOrNull { pos ->
            time - marginTime <= pos.adBreakAbsoluteStartTime &&
                    pos.adBreakAbsoluteStartTime <= time + marginTime
        }
    }

    /**
     * Inclusive on both ends, using relative start times and only active breaks. With start
     * 100,000 and end 400,000, an active break at 250,000 counts. When start exceeds end the range
     * is empty and the result is false.
     */
    private fun wasActiveAdCrossedInRange(start: Long, end: Long) =
        adBreaks.any {
            it.isActive &&
                    start <= it.adBreakRelativeStartTime &&
                    it.adBreakRelativeStartTime <= end
        }

    /**
     * The casts require stitchedPosition and duration to be Int properties. The callback fires
     * only when a break sits at that position and is still active, so breaks already marked
     * watched are not reported again.
     */
    private fun handleAdBreakStartedEventSending(event: Event) {
        val intAdPosition = event.properties["stitchedPosition"] as Int
        val adPosition = intAdPosition.toLong()

        val adBreakInfo = findAdBreakAt(adPosition)

        if (adBreakInfo != null && adBreakInfo.isActive) {
            val intAdDuration = event.properties["duration"] as Int
            val adDuration = intAdDuration.toLong()
            // Read once into a local so that AdType.create sees a single consistent progress
            // value.
            val contentProgress = contentProgress

            adActionsCallback?.onAdBreakStarted(
                position = adPosition,
                adType = AdType.create(
                    videoDuration,
                    contentProgress,
                    adDuration,
                ),
                duration = adDuration
            )
        }
    }

    /**
     * Updates UI state based on ad event
     */
    private fun registerAdEventsHandlers() {
        // Starts playback only when the last known state is not playing, then reports the break.
        eventEmitter?.on(
            "adBreakStarted"
        ) { event ->
            // Start playing ad
            if (!isPlaying) startOrResumePlayback()

            handleAdBreakStartedEventSending(event)
        }
        eventEmitter?.on(
            "adStarted"
        ) { event ->
            val linear = event.properties["vastLinear"] as Linear
            // The ad is looked up at stitchedPosition minus the linear duration. For example,
            // stitchedPosition 65,000 and duration 15,000 query timelineHelper at 50,000.
            val duration = linear.getDurationAsPosition()
            val intAdPosition = event.properties["stitchedPosition"] as Int
            val adPosition = intAdPosition.toLong() - duration
            val currentInfo = timelineHelper.getAdInfoAt(adPosition)
            // Stored so that adProgress can compute elapsed time relative to this ad's
            // adStartTime.
            currentAdBreakInfo = currentInfo

            adActionsCallback?.onAdStarted(
                adType = AdType.create(
                    videoDuration,
                    contentProgress,
                    duration,
                ),
                duration = linear.getDurationAsPosition(),
                adId = event.properties["adId"] as? String,
                adBreakInfo = currentInfo
            )
        }

        // Time left comes from timelineHelper. Elapsed time is originalPlayheadPosition minus the
        // current ad's start, so 52,000 − 50,000 gives 2,000, passed in the duration slot of
        // onAdProgressUpdated.
        eventEmitter?.on(
            "adProgress"
        ) { event ->
            val timeLeft = timelineHelper.calculateAdBreakCountDown(event)
            val progressBarPlayheadPosition =
                event.properties["progressBarPlayheadPosition"] as Int
            val originalPlayheadPosition =
                event.properties["originalPlayheadPositionLong"] as Long

            adActionsCallback?.onAdProgressUpdated(
                progressBarPlayheadPosition.toLong(),
                currentAdBreakInfo?.let { originalPlayheadPosition - it.currentAd.adStartTime } ?: 0,
                timeLeft
            )
        }
        eventEmitter?.on(
            "adPaused"
        ) {
            adActionsCallback?.onAdPaused()
        }
        eventEmitter?.on(
            "adResumed"
        ) {
            adActionsCallback?.onAdResumed()
        }
        eventEmitter?.on(
            "adCompleted"
        ) {
            // Cleared so that any adProgress arriving before the next adStarted reports 0 elapsed.
            currentAdBreakInfo = null
            adActionsCallback?.onAdCompleted()
        }
        // With skipWatchedAds, the adPod's e() value is passed to markAdAsWatched, which matches
        // it against absolute break starts and deactivates the matching break. The completion
        // callback fires in either case.
        eventEmitter?.on(
            "adBreakCompleted"
        ) { event ->
            if (skipWatchedAds) {
                markAdAsWatched((event.properties["adPod"] as AdPod).e())
            }
            adActionsCallback?.onAdBreakCompleted()
        }
    }

    /**
     * Updates UI state based on buffering event
     */
    private fun registerBufferingEventHandler() {
        eventEmitter?.on(
            "bufferingStarted"
        ) {
            // Buffering callbacks are sent only before the first full buffer. Later rebuffering is
            // not surfaced.
            if (!isInitiallyBuffered) videoActionsCallback?.onBufferingStarted()
        }
        // The one-time block runs only on the first bufferingCompleted. Duration must be read
        // before onVideoReadyToPlay and before sendMetadataForMediaSession, since both use it.
        // Captions state is re-applied on every bufferingCompleted.
        eventEmitter?.on(
            "bufferingCompleted"
        ) { event ->
            if (!isInitiallyBuffered) {
                // Set first so that any re-entrant or later bufferingCompleted skips this block.
                isInitiallyBuffered = true
                firstPlay = true
                isVideoCompleted = false
                captionsController.setup(videoView, isLive)
                videoDuration = videoView?.getDurationLong() ?: 0
                videoActionsCallback?.onVideoReadyToPlay(
                    videoDuration,
                    contentProgress
                )

                // Keeps the previous list when timelineHelper has no breaks.
                timelineHelper.getAdBreaksOrNull()?.let { adBreaks = it }

                sendMetadataForMediaSession()
                videoActionsCallback?.onBufferingStopped()
            }
            captionsController.handleCaptionsState()
            captionsController.restoreCaptionsState { videoActionsCallback?.onCaptionsStateChanged(it) }
        }
        // Each marker is truncated to an Int before becoming a Float, so 12,345.7 becomes 12345.0.
        // The cast requires markerList to be a list of numbers.
        eventEmitter?.on(
            "setMarkers"
        ) { evt ->
            @Suppress("UNCHECKED_CAST")
            (evt.properties["markerList"] as List<Number>)
                .map { it.toInt().toFloat() }
                .let {
                    adActionsCallback?.onAdMarkersReceived(it)
                }
            hasAds = true
        }
    }

    /**
     * Subscribes on the state of captions
     */
    private fun registerCaptionsEventsHandlers() {
        // Mirrors player-side caption toggles to the UI.
        eventEmitter?.on(
            "didCaptionsEnabled"
        ) {
            videoActionsCallback?.onCaptionsStateChanged(true)
        }
        eventEmitter?.on(
            "didCaptionsDisabled"
        ) {
            videoActionsCallback?.onCaptionsStateChanged(false)
        }
    }

    /**
     * Subscribes on when captions list is received
     */
    private fun registerCaptionsReceivedListener() {
        // Re-runs captions setup whenever the language list arrives, independently of the
        // buffering flow.
        videoView?.eventEmitter?.on("captionsLanguages") {
            captionsController.setup(videoView, isLive)
            videoActionsCallback?.onCaptionsReceived()
        }
    }

    /**
     * Listens to player error events and handles them
     */
    private fun registerErrorCallBacks() {
        // When errorMessage is absent, a message is built from the exception's message and its
        // cause's message joined by a space. With neither present, the result is a single space.
        // The error is always logged, with an Exception made from the message when the event
        // carries none.
        eventEmitter?.on(
            "error"
        ) { event ->
            val error = event.properties["error"] as? Exception
            val errorMessage = (event.properties["errorMessage"] as? String)
                ?: "${error?.message ?: ""} ${error?.cause?.message ?: ""}"

            // The DRM message is used only when the text is exactly onPlayerError and the
            // exception's localized message contains CryptoException.
            if (errorMessage == PLAYER_ERROR &&
                error?.localizedMessage?.contains(CRYPTO_EXCEPTION) == true
            ) {
                videoActionsCallback?.onPlaybackErrorOccurred(CRYPTO_EXCEPTION_TEXT, error)
            }

            // This check is independent of the DRM one, so it can also notify the callback for the
            // same event.
            if (error is NoSourceFoundException) {
                videoActionsCallback?.onPlaybackErrorOccurred(
                    SOURCE_NOT_FOUND_EXCEPTION_TEXT,
                    error
                )
            }

            Logger.logErrorWithThrowable(
                this::class.java.simpleName,
                errorMessage,
                error ?: Exception(errorMessage)
            )
        }

        // Forwarded without any details from the event.
        eventEmitter?.on("adError") {
            adActionsCallback?.onAdErrorOccurred()
        }

        // The title comes from the localized messages, falling back to a fixed text when no
        // language messages are loaded.
        eventEmitter?.on(
            "sourceNotFound"
        ) { event ->
            val textMessage =
                messagesProvider.languageMessages?.getTitle("can_not_load_video_error")
                    ?: "SOURCE NOT FOUND"
            handleUnrecoverablePlaybackError(textMessage, event)
        }

        eventEmitter?.on(
            "sourceNotPlayable"
        ) { event ->
            val textMessage =
                messagesProvider.languageMessages?.getTitle("can_not_load_video_error")
                    ?: "SOURCE NOT PLAYABLE"
            handleUnrecoverablePlaybackError(textMessage, event)
        }
    }

    /**
     * Prefers the event's own exception and wraps the message in a new Exception otherwise. The
     * whole event text is logged.
     */
    private fun handleUnrecoverablePlaybackError(message: String, event: Event) {
        val exception: Exception = event.properties["error"] as? Exception ?: (Exception(message))
        videoActionsCallback?.onPlaybackErrorOccurred(message, exception)
        Logger.logError(PlaybackController::class.java.simpleName, event.toString())
    }

    /**
     * Seek results and fast-forward or rewind completions report PLAYING to the media session,
     * while a pending seekTo reports BUFFERING. Seekbar drag events are only logged.
     */
    private fun registerSeekCallBacks() {
        eventEmitter?.on(
            "didSeekTo"
        ) {
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_SEEK_TO")
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
        }
        eventEmitter?.on(
            "didFastForward"
        ) {
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_FAST_FORWARD")
        }
        eventEmitter?.on(
            "didRewind"
        ) {
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_REWIND")
        }
        eventEmitter?.on(
            "seekTo"
        ) {
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_BUFFERING)
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: SEEK_TO")
        }
        eventEmitter?.on(
            "seekbarDraggingProgress"
        ) {
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: SEEKBAR_DRAGGING_PROGRESS")
        }
        eventEmitter?.on(
            "seekbarDraggingStart"
        ) {
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: SEEKBAR_DRAGGING_START")
        }
        eventEmitter?.on(
            "seekbarDraggingStop"
        ) {
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: SEEKBAR_DRAGGING_STOP")
        }
    }

    /**
     * Called from didPlay on the first play, so media session commands are honoured only after
     * initial buffering and the first start. Each command is gated by the same permissions as the
     * UI, except skip-to-next, which is not gated.
     */
    private fun registerMediaSessionEventsHandlers() {
        val emitter = videoView?.eventEmitter
        emitter?.on("mediaSessionPlay") {
            if (isPlayPauseAllowed) startOrResumePlayback()
            Logger.logDebug(PlaybackController::class.java.simpleName, "MediaSession:: onPlay")
        }
        emitter?.on("mediaSessionPause") {
            if (isPlayPauseAllowed) pausePlayback()
            Logger.logDebug(PlaybackController::class.java.simpleName, "MediaSession:: onPause")
        }
        emitter?.on("mediaSessionFastForward") {
            // The jump comes first and playback is then started, so a paused player resumes at the
            // new position.
            if (isRewindOrFastForwardAllowed) {
                forward()
                startOrResumePlayback()
            }
            Logger.logDebug(PlaybackController::class.java.simpleName, "MediaSession:: onFastForward")
        }
        emitter?.on("mediaSessionRewind") {
            if (isRewindOrFastForwardAllowed) {
                backward()
                startOrResumePlayback()
            }
            Logger.logDebug(PlaybackController::class.java.simpleName, "MediaSession:: onRewind")
        }
        emitter?.on("mediaSessionStop") {
            if (isPlayPauseAllowed) stopPlayback()
            Logger.logDebug(PlaybackController::class.java.simpleName, "MediaSession:: onStop")
        }
        // The position must be a Long property. A missing value or disallowed seeking leaves
        // playback unchanged, but the command is still logged.
        emitter?.on("mediaSessionSeekTo") { event ->
            val position = event?.properties?.get("position") as Long?
            if (isRewindOrFastForwardAllowed && position != null) {
                seekToPosition(position)
            }
            Logger.logDebug(
                PlaybackController::class.java.simpleName,
                "MediaSession:: onSeekTo $position"
            )
        }
        // Pauses, then marks the video completed so that the resulting didPause is ignored, then
        // reports completion.
        emitter?.on("mediaSessionSkipToNext") {
            pausePlayback()
            isVideoCompleted = true
            videoIsCompleted()
            Logger.logDebug(PlaybackController::class.java.simpleName, "MediaSession:: skipToNext ")
        }
    }

    /**
     * Handle states of video `play/pause`
     */
    private fun registerPlaybackStatesEventsHandlers() {
        eventEmitter?.on(
            "readyToPlay"
        ) {
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: READY_TO_PLAY")
        }
        // A new source restarts the cycle, so the media session is told the player is buffering.
        eventEmitter?.on(
            "didSetSource"
        ) {
            videoActionsCallback?.onVideoSourceSet()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_BUFFERING)
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_SET_SOURCE")
        }
        // On the first play after initial buffering, the media session handlers are registered,
        // captions are restored and onVideoStarted is sent. The playhead is read as an Int,
        // defaulting to 0, and published_at as a Long, defaulting to null. Every didPlay then
        // marks playback as playing.
        eventEmitter?.on(
            "didPlay"
        ) { event: Event ->
            if (firstPlay) {
                registerMediaSessionEventsHandlers()
                captionsController.handleCaptionsState()
                captionsController.restoreCaptionsState { videoActionsCallback?.onCaptionsStateChanged(it) }
                videoActionsCallback?.onVideoStarted(
                    position = (event.properties["playheadPosition"] as? Int)?.toLong() ?: 0,
                    duration = videoDuration,
                    playbackSpeed = 1F,
                    hasAds = hasAds,
                    publishedAt = videoView?.currentVideo?.properties?.get("published_at") as? Long
                )
                // Cleared so that later didPlay events only update playing state.
                firstPlay = false
            }
            videoIsPlaying()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_PLAY")
        }
        eventEmitter?.on(
            "didResumeContent"
        ) {
            videoIsPlaying()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_RESUME_CONTENT")
        }
        eventEmitter?.on(
            "didPause"
        ) {
            // No pause callback once the video has completed
            if (!isVideoCompleted) {
                videoNotPlaying()
                sendNewStateForMediaSession(PlaybackStateCompat.STATE_PAUSED)
                Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_PAUSE")
            }
        }
        eventEmitter?.on(
            "didStop"
        ) {
            videoNotPlaying()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_STOPPED)
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_STOP")
        }
        // Marks playback as stopped for the UI without sending any media session state.
        eventEmitter?.on(
            "didInterruptContent"
        ) {
            videoNotPlaying()
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: DID_INTERRUPT_CONTENT")
        }
        // Completion only sets the flag and notifies. Playing state is left as reported by the
        // pause or stop events.
        eventEmitter?.on(
            "completed"
        ) {
            isVideoCompleted = true
            videoIsCompleted()
            Logger.logDebug(PlaybackController::class.java.simpleName, ":: COMPLETED")
        }
    }

    /**
     * Register Player event handlers
     */
    private fun registerPlayerEventHandlers() {
        // Registration order decides the order in which this class's listeners for the same event
        // run; adProgress has two, from registerAdEventsHandlers and registerForAdProgress.
        registerBufferingEventHandler()
        registerProgressEventHandler()
        registerPlaybackStatesEventsHandlers()
        registerAdEventsHandlers()
        registerCaptionsEventsHandlers()
        registerForAdProgress()
        registerForCompanionAdStarts()
        registerForCompanionAdEnds()
    }

    /**
     * A second adProgress listener, on the view's emitter, that feeds the interactive ad manager.
     */
    private fun registerForAdProgress() {
        videoView?.eventEmitter?.on(
            "adProgress",
        ) {
            updateCompanionAdProgress(it.getIntegerProperty("playheadPosition").toLong())
        }
    }

    /**
     * Reports only while the view says it is playing. Milliseconds are converted to seconds, so
     * 12,500 becomes 12.5.
     */
    private fun updateCompanionAdProgress(playheadPosition: Long) {
        if (videoView?.isPlaying == true) {
            interactiveAdsManager.reportProgress(
                AdEvent.PLAYING,
                (playheadPosition / 1_000.0),
            )
        }
    }

    /**
     * Register for Audio Track callbacks
     */
    private fun registerForAudioTracksReceived() {
        // The cast requires tracks to be a list of strings; track may be null. The view is passed
        // as a lambda, so the controller reads the current view each time it needs it.
        videoView?.eventEmitter?.on("audioTracks") {
            @Suppress("UNCHECKED_CAST")
            val tracks = it.properties["tracks"] as List<String>
            val defaultTrack = it.properties["track"] as String?

            audioTrackController.setup(tracks, defaultTrack) { videoView }
        }
    }

    private fun registerForCompanionAdStarts() {
        // A null event is logged as an error and nothing else happens.
        videoView?.eventEmitter?.on("startAd") { event: Event? ->
            Logger.logDebug(this::class.java.simpleName, ":: SSAIEventType.START_AD - ${event?.type}")
            event?.let {
                parseStartAdEvent(it)
            } ?: Logger.logError(this::class.java.simpleName, ":: ad event is null")
        }
    }

    /**
     * Walks the inline creatives in order. duration holds the text of the latest linear creative
     * seen so far, so a creative with both a linear and companions passes its own duration.
     * Companions that appear before any linear creative get an empty string. The companion list is
     * asserted non-null whenever getCompanionAds is non-null.
     */
    private fun parseStartAdEvent(it: Event) {
        val ad: Ad? = it.properties["vastAd"] as Ad?
        var duration: String = ""

        if (ad?.getInLine() != null) {
            ad.getInLine()?.getCreatives()?.forEach { creative ->
                if (creative.getLinear() != null) {
                    duration = creative.getLinear()?.getDuration() ?: ""
                }
                if (creative.getCompanionAds() != null) {
                    val companionAds: CompanionAds? = creative.getCompanionAds()
                    companionAds?.getCompanionList()!!.forEach { companion ->
                        val apiFramework: String? = companion?.getApiFramework()
                        val iframeResource: IFrameResource? = companion?.getIFrameResource()

                        Logger.logDebug(
                            this::class.java.simpleName,
                            ":: ad apiFramework: ${apiFramework} ad iframeResource: ${iframeResource?.getText()}"
                        )
                        handleInteractiveAdsForFrameworkType(
                            apiFramework,
                            iframeResource,
                            duration
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing without an iframe resource. For the first recognised framework name, it reports
     * the advertising ID, the iframe text and the duration. For the second, it loads the iframe
     * text as a URL. Any other name, including null, is ignored.
     */
    private fun handleInteractiveAdsForFrameworkType(
        apiFramework: String?,
        iframeResource: IFrameResource?,
        duration: String
    ) {
        Logger.logDebug(
            this::class.java.simpleName,
            ":: handle interactive ads: $apiFramework $iframeResource"
        )

        if (iframeResource != null) {
            when (apiFramework) {
                "innovid" -> {
                    interactiveAdsManager.reportEvent(
                        localAppConfig.advertisingID,
                        iframeResource.getText(),
                        duration,
                    )
                }

                "brightline" -> {
                    val url = iframeResource.getText()
                    interactiveAdsManager.loadUrl(url)
                }
            }
        }
    }

    /**
     * On ad end, the manager is started and then immediately stopped, in that order.
     */
    private fun registerForCompanionAdEnds() {
        videoView?.eventEmitter?.on("endAd") { event: Event ->
            Logger.logDebug(this::class.java.simpleName, ":: SSAIEventType.END_AD - ${event.type}")

            interactiveAdsManager.start()
            interactiveAdsManager.stop()
        }
    }

    /**
     * Register Progress Event Handler.
     * Update progress only in case if ad isn't playing.
     */
    private fun registerProgressEventHandler() {
        // Skipped entirely while an ad plays. Otherwise it updates UI progress, publishes PLAYING,
        // evaluates the credits trigger, then checks for a watched break at the raw position,
        // using -1 when there is no view.
        eventEmitter?.on("progress") {
            if (!isAdPlaying) {
                videoActionsCallback?.onVideoProgressUpdated(contentProgress, videoDuration)
                sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
                checkIfUpNextShouldBeShown()
                manageAdsAvailability(videoView?.getCurrentPositionLong() ?: -1)
            }
        }
    }

    /**
     * Determines whether Up Next widget should be shown
     */
    private fun checkIfUpNextShouldBeShown() {
        // Values
        val videoDuration = TimeUnit.MILLISECONDS.toSeconds(this.videoDuration)
        // Both values are truncated to whole seconds before the comparison.
        val currentPosition = TimeUnit.MILLISECONDS.toSeconds(contentProgress)
        // The interval comes from the video metadata first, then from remote config, then from the
        // 30-second default.
        val upNextScheduleInterval = metaData?.upNextScheduleTimeInterval ?: run {
            remoteAppConfig.upNextScheduleTimeInterval?.toLong()
                ?: DEFAULT_UP_NEXT_SCHEDULE_TIME_INTERVAL_SECONDS
        }

        // Calcs
        val showButton = videoDuration - currentPosition
        // The check uses whole seconds. With an 1,800 s video, content at 1,775 s and the default
        // interval of 30 s, 25 s remain, so onCreditsStarted fires once. It is rearmed only when
        // the remaining time is back above the interval, for example after seeking back.
        when {
            (showButton <= upNextScheduleInterval) && shouldShowCredits -> {
                videoActionsCallback?.onCreditsStarted()
                shouldShowCredits = false
            }

            ((showButton > upNextScheduleInterval) && !shouldShowCredits) -> {
                shouldShowCredits = true
            }
        }
    }

    /**
     * With skipWatchedAds, when the raw position is within 500 ms of an inactive break's absolute
     * start, playback jumps to content progress plus 500 ms. For example, 120,000 becomes 120,500.
     * Active breaks are left to play.
     */
    private fun manageAdsAvailability(currentPlaybackPosition: Long) {
        if (skipWatchedAds) {
            findAdBreakAt(currentPlaybackPosition)?.let {
                // Already watched ad breaks are skipped
                if (!it.isActive) {
                    seekToPosition(contentProgress + SKIP_AD_TIME_SHIFT_MILLIS)
                }
            }
        }
    }

    /**
     * Deactivates the break matched within the 500 ms window and reports its relative start as a
     * marker position, letting the UI update that marker.
     */
    private fun markAdAsWatched(adPosition: Long) {
        findAdBreakAt(adPosition)?.let {
            it.isActive = false
            adActionsCallback?.onAdMarkerCrossed(it.adBreakRelativeStartTime.toFloat())
        }
    }

    /**
     * Sends meta-data of current video to MediaSession
     */
    private fun sendMetadataForMediaSession() {
        // Title and description are null if setVideoMetadata has not been called before the first
        // buffering.
        val metadata = mapOf<String, Any?>(
            "duration" to videoDuration,
            "title" to metaData?.title,
            "description" to metaData?.description
        )

        eventEmitter?.emit("mediaSessionSetMetadata", metadata)
    }

    /**
     * Sends Video player state to MediaSession
     */
    private fun sendNewStateForMediaSession(stateCode: Int) {
        // The position published is content progress, not the raw stitched position. The
        // permission flags are re-evaluated on every call.
        val state = mapOf<String, Any>(
            "stateCode" to stateCode,
            "position" to contentProgress,
            "isRewindOrFastForwardAllowed" to isRewindOrFastForwardAllowed,
            "isPlayPauseAllowed" to isPlayPauseAllowed,
            "isSkipToNextAllowed" to hasUpNext
        )

        eventEmitter?.emit("mediaSessionNewState", state)
    }

    /**
     * On every setSource, chunkless HLS preparation is turned off and the device's HDCP levels are
     * read through MediaDrm. When either level is empty or "Unprotected", renditions are capped at
     * SD. A fresh track selector is installed in either case. Any exception is logged and the
     * selector is left unchanged.
     */
    private fun initHdcpFallback() {
        eventEmitter?.on("setSource") {
            val video = videoView?.videoDisplay as ExoPlayerVideoDisplayComponent?
            video?.setAllowHlsChunklessPreparation(false)
            try {
                // The MediaDrm constructor throws UnsupportedSchemeException when the device lacks
                // this DRM scheme. That case is caught separately below.
                val mediaDrm: MediaDrm = MediaDrm(Constants.WIDEVINE_UUID)
                val builder: DefaultTrackSelector.ParametersBuilder =
                    DefaultTrackSelector.ParametersBuilder(context)

                // Permits adaptive selection across more than one track group.
                builder.setAllowMultipleAdaptiveSelections(true)

                // Check HDCP Level of the device
                val level: String
                val maxLevel: String
                try {
                    level = mediaDrm.getPropertyString("hdcpLevel")
                    maxLevel = mediaDrm.getPropertyString("maxHdcpLevel")
                } finally {
                    // Released in finally, so the DRM session is freed even if reading a property
                    // throws.
                    mediaDrm.release()
                }

                Logger.logDebugMessage(
                    this::class.java.simpleName,
                    "HDCP Level: $level Max HDCP Level: $maxLevel"
                )

                // If either of the HDCP levels are unprotected, restrict to SD
                if (
                    TextUtils.isEmpty(level) ||
                    TextUtils.isEmpty(maxLevel) ||
                    "Unprotected" == level ||
                    "Unprotected" == maxLevel
                ) {
                    // HDCP not available, restrict to SD rendition selection
                    Logger.logDebugMessage(
                        this::class.java.simpleName,
                        "Restricting rendition selection to SD"
                    )
                    builder.setMaxVideoSizeSd()
                }
                val trackSelector = DefaultTrackSelector(context)
                trackSelector.setParameters(builder.build())

                (videoView?.videoDisplay as ExoPlayerVideoDisplayComponent).setTrackSelector(
                    trackSelector
                )
            } catch (e: UnsupportedSchemeException) {
                Logger.logError(
                    this::class.java.simpleName,
                    "UnsupportedSchemeException: ${e.localizedMessage}"
                )
            } catch (e: Exception) {
                Logger.logError(
                    this::class.java.simpleName,
                    "An unexpected error occurred: ${e.localizedMessage}"
                )
            }
        }
    }

    /**
     * The callback receives the current content progress before the flag flips.
     */
    private fun videoIsPlaying() {
        videoActionsCallback?.onVideoPlayed(contentProgress)
        isPlaying = true
    }

    private fun videoNotPlaying() {
        videoActionsCallback?.onVideoPaused()
        isPlaying = false
    }

    /**
     * Notifies only; callers set isVideoCompleted themselves before calling.
     */
    private fun videoIsCompleted() {
        videoActionsCallback?.onVideoCompleted()
    }

    /**
     * Releases the player and its listeners
     */
    fun release() {
        // Stopping comes first so that onVideoStopped still reaches the callback before it is
        // nulled. The player is then destroyed and the view cleared before the references are
        // dropped. setup must be called again before further use.
        stopPlayback()
        videoView?.playback?.destroyPlayer()
        videoView?.clear()
        videoView = null
        isInitiallyBuffered = false
        isLive = false
        adActionsCallback = null
        videoActionsCallback = null
        eventEmitter = null
        interactiveAdFrame = null
        metaData = null
        interactiveAdsManager.release()
        captionsController.release()
    }

    /**
     * Setter for video meta data
     */
    fun setVideoMetadata(data: VideoData) {
        metaData = data
    }

    /**
     * Attaches the interactive ads views and subscribes on
     * callbacks from the player view
     */
    fun setup(
        videoView: BaseVideoView,
        isLive: Boolean,
        hasUpNext: Boolean = false,
        webView: WebView? = null,
        interactiveAdFrame: ViewGroup?,
        videoActionsCallback: VideoActionsCallback,
        adActionsCallback: AdActionsCallback
    ) {
        // The emitter must be captured before timelineHelper.setup and the registrations, since
        // all of them use it.
        this.videoView = videoView
        eventEmitter = videoView.eventEmitter
        this.isLive = isLive
        this.hasUpNext = hasUpNext
        this.webView = webView
        this.interactiveAdFrame = interactiveAdFrame
        this.videoActionsCallback = videoActionsCallback
        this.adActionsCallback = adActionsCallback

        // The ad manager gets its views and host before any listeners exist, so it is ready when
        // the first startAd or adProgress arrives.
        interactiveAdsManager.attachView(
            webView,
            interactiveAdFrame,
            interactiveAdActionsCommands,
        )

        timelineHelper.setup(eventEmitter)

        // The setSource listener is registered before the others, ahead of any source being set on
        // the view.
        initHdcpFallback()
        registerPlayerEventHandlers()
        registerSeekCallBacks()
        registerErrorCallBacks()
        registerCaptionsReceivedListener()
        registerForAudioTracksReceived()
    }

    /**
     * Pause video
     */
    fun pausePlayback() {
        videoView?.pause()
    }

    /**
     * Start or Resume Video playback
     */
    fun startOrResumePlayback() {
        videoView?.start()
    }

    /**
     * Stop Video playback
     */
    fun stopPlayback() {
        // The callback is notified before the view is told to stop.
        videoActionsCallback?.onVideoStopped()
        videoView?.stopPlayback()
    }

    /**
     * Decides from the event-tracked isPlaying flag, not from the view's own state.
     */
    fun changePlaybackState() {
        if (isPlaying) {
            pausePlayback()
        } else {
            startOrResumePlayback()
        }
    }

    /**
     * Rewinds video back by [REWIND_FORWARD_TIME_MILLIS] milliseconds
     */
    fun backward() {
        // Requires both the view's canSeekBackward and the live/ad permission. The target is based
        // on content progress and clamped at 0, so 10,000 gives max(−5,000, 0) = 0. seekToPosition
        // already reports progress; the second report adds animate = true.
        videoView?.run {
            if (canSeekBackward() && isRewindOrFastForwardAllowed) {
                announceForAccessibility(this@PlaybackController.context.getString(R.string.rewind_button_content_description))
                val position = max(contentProgress - REWIND_FORWARD_TIME_MILLIS, 0)
                seekToPosition(position)
                videoActionsCallback?.onVideoProgressUpdated(position, videoDuration, true)
            }
        }
    }

    /**
     * Fast-forwards video by [REWIND_FORWARD_TIME_MILLIS] milliseconds
     */
    fun forward() {
        videoView?.run {
            if (canSeekForward() && isRewindOrFastForwardAllowed) {
                announceForAccessibility(this@PlaybackController.context.getString(R.string.ff_button_content_description))
                // The target is clamped to the duration. With duration 600,000 and progress
                // 590,000, the target is 600,000.
                val position = min(contentProgress + REWIND_FORWARD_TIME_MILLIS, videoDuration)
                seekToPosition(position)
                videoActionsCallback?.onVideoProgressUpdated(position, videoDuration, true)
            }
        }
    }

    /**
     * Whether rewinding is currently possible
     */
    fun canRewind(): Boolean {
        // False at position 0, during ads and for live content.
        return isRewindOrFastForwardAllowed && contentProgress > 0
    }

    /**
     * Whether fast-forwarding is currently possible
     */
    fun canFastForward(): Boolean {
        // False before duration is known, since progress < 0 cannot hold.
        return isRewindOrFastForwardAllowed && contentProgress < videoDuration
    }

    /**
     * Restarts the video playback
     */
    fun restartVideo() {
        // The completed flag is cleared before seeking so that later didPause events are handled
        // again.
        isVideoCompleted = false
        seekToPosition(0)
        if (!isPlaying) startOrResumePlayback()
    }

    /**
     * Seeks to a content position in milliseconds and always resumes playback afterwards. Ads are
     * turned off for the seek only when skipWatchedAds is set and no still-active break lies
     * between the current content progress and the target. Each call adds a one-time didSeekTo
     * listener, which turns ads back on once the seek lands.
     */
    fun seekToPosition(position: Long) {
        // If user is seeking and there are active ad breaks skipping shall be disabled
        val seekToNextAdBreak =
            skipWatchedAds && !wasActiveAdCrossedInRange(contentProgress, position)
        // With skipWatchedAds, progress 100,000 and target 400,000, an active break at relative
        // 250,000 is crossed, so ads stay enabled and the break plays. If no active break lies in
        // range, ads are disabled for the jump.
        videoView?.playbackController?.setAdsDisabled(seekToNextAdBreak)
        videoView?.seekTo(position)
        videoActionsCallback?.onVideoProgressUpdated(position, videoDuration)

        startOrResumePlayback()

        eventEmitter?.once("didSeekTo") {
            videoView?.playbackController?.setAdsDisabled(
                false
            )
        }
    }

    /**
     * Enables captions for the given locale
     */
    fun enableCaptions(locale: String) {
        // Enables captions in the controller, then tells the UI they are on.
        captionsController.enableCaptions(locale)
        videoActionsCallback?.onCaptionsStateChanged(true)
    }

    /**
     * Disable captions
     */
    fun disableCaptions() {
        captionsController.disableClosedCaptions()
        videoActionsCallback?.onCaptionsStateChanged(false)
    }

    /**
     * Selects an audio track based on the given identifier
     * @param locale Identifier for track contains track code
     */
    fun selectAudioTrack(locale: String) {
        // The locale string is passed unchanged to the audio track controller, which selects the
        // track.
        audioTrackController.selectAudioTrack(locale)
    }

    /**
     * Starts video playback from specified position
     * @param position Time in milliseconds as playback position.
     */
    fun startVideoFromPosition(position: Long) {
        seekToPosition(position)
        startOrResumePlayback()
    }

    /**
     * Implemented by the host screen. Positions passed in are content progress in milliseconds,
     * not stitched player positions. This class always passes playbackSpeed 1 to onVideoStarted,
     * overriding the default of 0.
     */
    interface VideoActionsCallback {
        /**
         * Invoke when video buffering started
         */
        fun onBufferingStarted()

        /**
         * Invoke when video buffering stopped
         */
        fun onBufferingStopped()

        /**
         * Invoke when playback source was set
         */
        fun onVideoSourceSet()

        /**
         * Invoke when video is started playing
         */
        fun onVideoPlayed(position: Long)

        /**
         * Invoke when video is paused
         */
        fun onVideoPaused()

        /**
         * Invoke when video is started playing
         * @param position Current video progress position, which goes between 0 and duration in milliseconds
         * @param duration Length of the video in milliseconds
         * @param playbackSpeed - playback speed rate
         * @param hasAds - <code>true</code> if video contains advertisement
         * @param publishedAt - content created date/timestamp
         */
        fun onVideoStarted(
            position: Long,
            duration: Long,
            playbackSpeed: Float = 0F,
            hasAds: Boolean,
            publishedAt: Long?
        )

        /**
         * Invoke when current video progress updates
         * @param position Current video progress position, which goes between 0 and duration in milliseconds
         * @param duration Length of the video in milliseconds
         * @param animate  - flag helps handle seekbar progress update properly
         */
        fun onVideoProgressUpdated(position: Long, duration: Long, animate: Boolean = false)

        /**
         * Invoke when video is ready for playback
         * and contains duration.
         */
        fun onVideoReadyToPlay(duration: Long, initialPosition: Long)

        /**
         * Invoke when video is completed
         */
        fun onVideoCompleted()

        /**
         * Invoke when playback is stopped
         */
        fun onVideoStopped()

        /**
         * Invoke when playback error occurs
         * @param message - readable message for error
         * @param throwable error details
         */
        fun onPlaybackErrorOccurred(message: String, throwable: Throwable?)

        /**
         * Invoked when credits get started
         */
        fun onCreditsStarted()

        /**
         * Invoked when captions languages are received
         */
        fun onCaptionsReceived()

        /**
         * Invoked when captions state gets changed
         */
        fun onCaptionsStateChanged(isEnabled: Boolean)
    }

    /**
     * Implemented by the host to drive ad UI. Marker times come from setMarkers, and
     * onAdMarkerCrossed reports a break's relative start once it has been marked watched.
     */
    interface AdActionsCallback {
        /** Invoked when Ad Breaks are ready */
        fun onAdMarkersReceived(markers: List<Float>)

        /** Invoked when Ad Break started */
        fun onAdBreakStarted(position: Long, adType: AdType?, duration: Long)

        /** Invoked when Ad start playing */
        fun onAdStarted(
            adType: AdType?,
            duration: Long,
            adId: String?,
            adBreakInfo: AdBreakInfo?,
        )

        /** Invoked when Ad Progress changed */
        fun onAdProgressUpdated(position: Long, duration: Long, currentAdBreakTimeLeft: Long)

        /** Invoked when Ad was paused */
        fun onAdPaused()

        /** Invoked when Ad was resumed */
        fun onAdResumed()

        /** Invoked when Ad was finished */
        fun onAdCompleted()

        /** Invoked when Ad Break was finished */
        fun onAdBreakCompleted()

        /** Invoked when Ad Error occurred */
        fun onAdErrorOccurred()

        /** Invoked when play head crosses the ad break */
        fun onAdMarkerCrossed(time: Float)
    }

    /**
     * Time values here are milliseconds unless the name says seconds.
     */
    companion object {
        /**
         * Public so that UI text can show the jump size; the millisecond form below is derived
         * from it.
         */
        const val REWIND_FORWARD_TIME_SECONDS = 15

        /**
         * Matched as a substring of the exception's localized message in the error handler.
         */
        private const val CRYPTO_EXCEPTION = "CryptoException"
        private const val CRYPTO_EXCEPTION_TEXT = "DRM error"
        private const val DEFAULT_UP_NEXT_SCHEDULE_TIME_INTERVAL_SECONDS = 30L
        /**
         * 15 seconds × 1000 = 15,000 ms per rewind or fast-forward step.
         */
        private const val REWIND_FORWARD_TIME_MILLIS = REWIND_FORWARD_TIME_SECONDS * 1000
        /**
         * Compared for exact equality with the error event's message text.
         */
        private const val PLAYER_ERROR = "onPlayerError"
        private const val SOURCE_NOT_FOUND_EXCEPTION_TEXT = "Source not found"
        /**
         * Matches the 500 ms margin in findAdBreakAt, so one skip moves the playhead past the
         * window in which the watched break was detected.
         */
        private const val SKIP_AD_TIME_SHIFT_MILLIS = 500
    }
}
