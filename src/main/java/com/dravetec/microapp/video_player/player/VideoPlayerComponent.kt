/*
 * Hosts a full-screen Brightcove player as a fragment and wires a set of Koin-injected controllers
 * to each other and to VideoPlayerViewModel. Video data arrives through view-model LiveData.
 * videoDataObtained then builds the overlay and wrapper UI, parses or reuses the Video and hands
 * it to the view. The wrapper's controls-initialized callback sets up the controllers in a fixed
 * order. Playback, ad, trick-play and key events return through anonymous listeners that update
 * controls, UI state and analytics, while lifecycle callbacks store and restore the video and
 * release every controller with the view.
 */
package com.dravetec.microapp.video_player.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.MediaController
import androidx.fragment.app.Fragment
import com.dravetec.base.extensions.setTextOrHide as setTextOrGone
import com.dravetec.casting.CastingManager
import com.dravetec.casting.ExpandedControlsActivity
import com.dravetec.casting.up_next.service.AmcnCastingService
import com.dravetec.components.ComponentStrings
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.loader.model.LoaderModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.core.analytics.model.AdType
import com.dravetec.core.analytics.model.StartType
import com.dravetec.core.auth.AuthException
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.isPhone
import com.dravetec.core.extensions.isTabletDevice
import com.dravetec.core.extensions.isTrue
import com.dravetec.core.extensions.isTvDevice
import com.dravetec.core.extensions.requestAccessibilityFocus
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.DeviceUtils
import com.dravetec.core.utils.Logger
import com.dravetec.dialogs.ErrorDialogs
import com.dravetec.dialogs.error.ErrorDialogFragment
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.connection.InternetConnectionInterruptedManager
import com.dravetec.microapp.video_player.player.helpers.AudioFocusHelper
import com.dravetec.microapp.video_player.player.helpers.ImmersiveModeHelper
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayType
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent
import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import com.brightcove.player.appcompat.BrightcovePlayerFragment
import com.brightcove.player.edge.BrightcoveTokenAuthorizer
import com.brightcove.player.edge.VideoParseException
import com.brightcove.player.edge.VideoParser
import com.brightcove.player.model.Video
import com.brightcove.player.playback.BrightcoveNotification
import com.brightcove.player.view.BaseVideoView
import com.brightcove.ssai.SSAIComponent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

class VideoPlayerComponent :
    BrightcovePlayerFragment(),
    VideoPlayerKoinComponent,
    ErrorDialogFragment.ErrorDialogListener {

    // Styling
    private val screenStylingHelper: VideoPlayerStylingHelper by inject()
    /**
     * Set by videoDataObtained and cleared in release. It is null until the view model first
     * delivers data, so every reader goes through safe calls and falls back to false or does
     * nothing.
     */
    private var videoPlayerModel: VideoPlayerModel? = null
    /**
     * Kept so removeOnFragmentFocusChangedListener can unregister the same instance that onResume
     * added.
     */
    private var onWindowFocusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
    private val screenProtection: ScreenProtection by inject()
    private val castingManager: CastingManager by inject()
    private val router: Router by inject()
    private val remoteAppConfig: RemoteAppConfig by inject()

    // Video Player
    private val videoPlayerUi: VideoPlayerUi by inject()
    /**
     * Inflated in onCreateView and nulled in release. It holds the layout, the wrapper with video
     * and ad controls, the resume/restart container and the up-next pieces.
     */
    private var uiComponent: VideoPlayerUi.VideoPlayerComponent? = null
    /**
     * Overlay built by createResumeRestartView and placed into uiComponent's resumeRestartOverlay
     * container; initResumeRestartOverlay wires its buttons.
     */
    private var resumeRestartComponent: VideoPlayerUi.ResumeRestartOverlay? = null
    /**
     * Arguments must hold a ScreenNavigation under SCREEN_NAVIGATION_KEY, as newInstance puts it,
     * because the non-null cast throws otherwise. The Koin delegate is lazy, so the TV flag is
     * read on first use, once the fragment has a context.
     */
    private val vm: VideoPlayerViewModel by viewModel { parametersOf(arguments?.getSerializable(SCREEN_NAVIGATION_KEY) as ScreenNavigation, isTv()) }
    private val amcnResources: AmcnResources by inject()
    private val voiceAssistController: VoiceAssistController by inject()
    private val keyEventsController: KeyEventsControllerImpl by inject()
    private val playbackController: PlaybackController by inject()
    private val trickPlayController: TrickPlayController by inject()
    private val controlsController: ControlsController by inject()
    private val livestreamController: LivestreamController by inject()
    private val internetConnectionInterruptedManager: InternetConnectionInterruptedManager by inject()
    private val immersiveModeHelper: ImmersiveModeHelper by inject()
    private val audioFocusHelper: AudioFocusHelper by inject()
    /**
     * Created only for streamed, non-live videos in setVideoToVideoView. It stays null for live
     * and downloaded videos; release removes its listeners.
     */
    private var ssaiComponent: SSAIComponent? = null
    /**
     * Guards showErrorDialog so only one error dialog is open at a time; onErrorDialogDismiss
     * resets it.
     */
    private var isErrorShown: Boolean = false
    /**
     * Updated by subscribeToNetworkChanges and false until the first status arrives. prepareVideo
     * loads thumbnails only while it is true.
     */
    private var isNetworkAvailable: Boolean = false
    /**
     * Cleared whenever orientation is forced to landscape on a tablet, either by checkOrientation
     * from portrait or by switchToLandscape.
     */
    private var recoverySensorOrientation: Boolean = true
    /**
     * The user's choice on the resume/restart overlay, in three states: null means no choice yet,
     * true means resume from the saved position and false means restart. onVideoReadyToPlay uses
     * it to pick between proceedWithChosenStartType and chooseVideoStartType.
     */
    private var resumeVideoChosen: Boolean? = null
    /**
     * Set when onVideoReadyToPlay fires. While it is true the resume/restart handlers start
     * playback at once; before that they show a loader and leave the start to the ready callback.
     */
    private var isVideoReadyToPlay: Boolean = false
    /**
     * Bottom margin for the closed-caption view. onCreateView reads it from the seekbar container
     * height so captions sit above the controls.
     */
    private var captionsViewBottomMargin: Int = 0
    /**
     * Read in onVideoPaused to decide whether controls auto-hide while paused; false keeps them on
     * screen.
     */
    private var isAutoHideOnPauseEnabled: Boolean = false

    /**
     * Actions from the up-next overlay. Watching next stops current playback first, then opens the
     * next route only if the view model has one.
     */
    private val upNextActionsCallback = object : UpNextControls.UpNextActionsCallback {
        override fun onWatchNextVideoClicked() {
            playbackController.stopPlayback()
            vm.nextVideoNavigationRoute?.let { openNextPage(it) }
        }

        override fun onWatchCreditsClicked() {
            uiComponent?.handleWatchCreditsClick()
        }
    }

    /**
     * Ad events from PlaybackController. Each one updates the ad controls and reports the matching
     * analytics call to the view model.
     */
    private val adActionsCallback = object : PlaybackController.AdActionsCallback {
        override fun onAdStarted(adType: AdType?, duration: Long, advertiser: String?, adBreak: AdBreakInfo?) {
            controlsController.adStarted(duration, adBreak)
            vm.sendAdStart(adType, duration, advertiser)
        }

        // Ad progress drives the ad countdown and count in the controls; only the progress value
        // goes to analytics.
        override fun onAdProgressUpdated(duration: Long, progress: Long, adCount: Long) {
            controlsController.adProgressChanged(duration, progress, adCount)
            vm.sendAdProgress(progress)
        }

        override fun onAdCompleted() {
            vm.sendAdComplete()
        }

        override fun onAdMarkersReceived(adMarkers: List<Float>) {
            controlsController.setAdMarkers(adMarkers)
        }

        // Example: a user fast-forwarding reaches an ad break. Trick play is paused rather than
        // cancelled and normal playback resumes so the ad plays. onAdBreakCompleted then sees
        // isTrickPlayPaused, pauses playback again and resumes trick play.
        override fun onAdBreakStarted(breakTime: Long, adType: AdType?, duration: Long) {
            controlsController.adBreakStarted(duration)
            // If Trick Playing, pause the trickplaying and resume playback normally to display ads.
            if (trickPlayController.isTrickPlayRunning) {
                trickPlayController.pauseTrickPlay()
                playbackController.startOrResumePlayback()
            }
            vm.sendAdBreakStart(breakTime, adType, duration)
        }

        override fun onAdBreakCompleted() {
            controlsController.adBreakCompleted()
            // If Trick Playing was running before ads, resume trick playing.
            if (trickPlayController.isTrickPlayPaused) {
                playbackController.pausePlayback()
                trickPlayController.resumeTrickPlay()
            }
            vm.sendAdBreakComplete()
        }

        override fun onAdMarkerCrossed(position: Float) {
            controlsController.removeAdMarker(position)
        }

        override fun onAdPaused() {
            controlsController.adPaused()
            vm.sendAdPause()
        }

        override fun onAdResumed() {
            controlsController.adResumed()
            vm.sendAdResume()
        }

        // An ad error is handled like the end of the break. Ad controls close and a paused trick
        // play resumes, as in onAdBreakCompleted, and then the error is reported.
        override fun onAdErrorOccurred() {
            controlsController.adBreakCompleted()
            if (trickPlayController.isTrickPlayPaused) {
                playbackController.pausePlayback()
                trickPlayController.resumeTrickPlay()
            }
            vm.sendAdError()
        }
    }

    /**
     * Content playback events from PlaybackController, routed to controls, UI state, the
     * connection manager, the livestream controller and analytics.
     */
    private val videoActionsCallback = object : PlaybackController.VideoActionsCallback {
        override fun onVideoStarted(
            videoDuration: Long,
            adBreakPosition: Long,
            aspectRatio: Float,
            isLiveVideo: Boolean,
            currentPosition: Long?
        ) {
            // Playback start ends any loader, whether it belongs to the wrapper or to the
            // resume/restart overlay.
            hideLoading()
            if (isLive()) {
                livestreamController.playbackStarted()
            }
            vm.sendVideoStart(videoDuration, adBreakPosition, aspectRatio, isLiveVideo, currentPosition)
        }

        override fun onVideoPlayed(adBreakPosition: Long) {
            controlsController.setStatePlaying()
            uiComponent?.setStatePlaying()
            internetConnectionInterruptedManager.playbackResumed()
            vm.sendVideoPlay(adBreakPosition)
        }

        override fun onVideoPaused() {
            // With auto-hide off, a paused player keeps its controls visible until the user acts.
            if (isAutoHideOnPauseEnabled) {
                controlsController.enableControlsAutoHide(true)
            } else {
                controlsController.disableControlsAutoHide()
            }
            controlsController.setStatePaused()
            uiComponent?.setStatePaused()
            internetConnectionInterruptedManager.playbackPaused()
            vm.sendVideoPause()
        }

        override fun onVideoCompleted() {
            videoCompleted()
        }

        override fun onVideoStopped() {
            vm.sendVideoStopped()
            // The livestream controller only tracks live videos, so it is told about starts and
            // stops only when isLive is true.
            if (isLive()) {
                livestreamController.playbackStopped()
            }
        }

        override fun onBufferingStarted() {
            showLoading()
            vm.sendBufferStart()
        }

        override fun onBufferingStopped() {
            hideLoading()
            vm.sendBufferStop()
        }

        // Progress feeds trick play, so it works from the current content position, and the seek
        // bar. The loader is also hidden here if playback advances while a loader is still
        // showing.
        override fun onVideoProgressUpdated(progress: Long, duration: Long, isInitialBuffered: Boolean) {
            trickPlayController.setCurrentContentPosition(progress)
            controlsController.setCurrentProgress(progress, isInitialBuffered)
            vm.sendVideoProgressAnalytics(progress, duration)
            vm.updateContinueWatchingStatus(progress, duration)
            if (isLoadingVisible()) {
                hideLoading()
            }
        }

        // Arrives once duration and start position are known. If the user already picked resume or
        // restart during loading, that choice is applied now. Otherwise the start type is chosen
        // from whether the video was watched before.
        override fun onVideoReadyToPlay(videoLength: Long, videoPosition: Long) {
            trickPlayController.setVideoDuration(videoLength)
            controlsController.setVideoDuration(videoLength)
            controlsController.setCurrentProgress(videoPosition, false)
            isVideoReadyToPlay = true
            vm.sendVideoReadyToPlay(baseVideoView.width, baseVideoView.height)
            resumeVideoChosen?.let { proceedWithChosenStartType() } ?: chooseVideoStartType()
        }

        override fun onVideoSourceSet() {
            vm.sendVideoSetSource()
        }

        // The dialog is shown first and the error reported after. A null cause becomes an
        // Exception with the same message through the file-level extension.
        override fun onPlaybackErrorOccurred(error: String, cause: Throwable?) {
            showErrorDialog(error)
            vm.sendPlayerError(error, cause)
        }

        // The caption view is set up only when captions turn on, because configureCaptionsView may
        // create the rendering view.
        override fun onCaptionsStateChanged(isActive: Boolean) {
            controlsController.captionsStateChanged(isActive)
            if (isActive) configureCaptionsView()
        }

        override fun onCaptionsReceived() {
            controlsController.captionsReceived()
        }

        override fun onCreditsStarted() {
            Logger.logDebug(javaClass.simpleName, ":: credits started!")
            creditsStarted()
        }
    }

    /**
     * Commands that the key-events controller decodes from remote or keyboard input.
     */
    private val keyEventsCommandsListener = object : KeyEventsControllerImpl.KeyEventsCommandsListener {
        override fun showControls() {
            controlsController.showControls()
        }

        override fun hideControls() {
            controlsController.hideControls()
        }

        // Play/pause during trick play cancels it first, so the toggle acts on normal playback.
        // Controls are shown so the new state is visible.
        override fun playPause() {
            if (trickPlayController.isTrickPlayRunning) {
                trickPlayController.cancelTrickPlay()
            }
            controlsController.showControls()
            playbackController.changePlaybackState()
        }

        // Rewind and fast-forward start continuous trick play only when PlaybackController allows
        // it, and announce the action for screen readers. The scrub variants below reuse the same
        // checks and announcements.
        override fun rewind() {
            if (playbackController.canRewind()) {
                trickPlayController.startTrickPlay(TrickPlayType.REWIND)
                baseVideoView.announceForAccessibility(context?.getString(R.string.rewind_action_content_description))
            }
        }

        override fun fastForward() {
            if (playbackController.canFastForward()) {
                trickPlayController.startTrickPlay(TrickPlayType.FAST_FORWARD)
                baseVideoView.announceForAccessibility(context?.getString(R.string.ff_action_content_description))
            }
        }

        override fun scrubBackward() {
            if (playbackController.canRewind()) {
                trickPlayController.startTrickPlay(TrickPlayType.SCRUB_BACKWARD)
                baseVideoView.announceForAccessibility(context?.getString(R.string.rewind_action_content_description))
            }
        }

        override fun scrubForward() {
            if (playbackController.canFastForward()) {
                trickPlayController.startTrickPlay(TrickPlayType.SCRUB_FORWARD)
                baseVideoView.announceForAccessibility(context?.getString(R.string.ff_action_content_description))
            }
        }

        override fun stopScrubbing() {
            trickPlayController.cancelTrickPlay()
        }

        // Forward and backward also stop trick play. While it runs they cancel it: forward leaves
        // the player paused with auto-hide off, and backward returns controls to the playing
        // state. Otherwise they seek one step and show controls, with auto-hide on every device
        // except phones.
        override fun forward() {
            if (trickPlayController.isTrickPlayRunning) {
                trickPlayController.cancelTrickPlay()
                controlsController.setStatePaused()
                controlsController.disableControlsAutoHide()
            } else {
                playbackController.forward()
                controlsController.showControls(triggerAutoHide = !context.isPhone())
            }
        }

        override fun backward() {
            if (trickPlayController.isTrickPlayRunning) {
                trickPlayController.cancelTrickPlay()
                controlsController.setStatePlaying()
            } else {
                playbackController.backward()
                controlsController.showControls(triggerAutoHide = !context.isPhone())
            }
        }

        override fun changeMenuState(isTriggeredByCCKey: Boolean?) {
            controlsController.changeMenuState(isTriggeredByCCKey)
        }

        // The menu key shows controls before toggling the menu, calling changeMenuState with its
        // default argument.
        override fun menu() {
            controlsController.showControls()
            changeMenuState()
        }

        override fun backPressed() {
            closeVideoPlayer()
        }
    }

    /**
     * Requests raised by the UI component, such as resizing between compact and full size or
     * opening the next video.
     */
    private val uiActionsListener = object : BaseVideoPlayerComponent.UIActionsListener {
        override fun pausePlayback() {
            playbackController.pausePlayback()
        }

        override fun closePlayer() {
            closeVideoPlayer()
        }

        // Compact and expanded sizes go to both the wrapper and the controls controller so their
        // layouts change together.
        override fun playerResized(isCompact: Boolean) {
            if (isCompact) {
                uiComponent?.videoPlayerWrapper?.playerMinimized()
                controlsController.playerMinimized()
            } else {
                uiComponent?.videoPlayerWrapper?.playerExpanded()
                controlsController.playerExpanded()
            }
        }

        override fun openNextVideo(navigationModel: NavigationRouteModel) {
            openNextPage(navigationModel)
        }

        override fun disableAutoHideAndShowControls() {
            controlsController.disableControlsAutoHide()
            controlsController.showControls()
        }

        override fun enableAutoHideAndHideControls() {
            controlsController.enableControlsAutoHide(true)
            controlsController.hideControls()
        }
    }

    /**
     * Trick play pauses content playback and moves a separate position that the seek bar follows.
     * When it finishes, the player seeks to that position.
     */
    private val trickPlayActionListener = object : TrickPlayController.TrickPlayActionsListener {
        override fun onTrickPlayProgressUpdated(progress: Long) {
            controlsController.setCurrentProgress(progress, true)
        }

        // Scrubbing uses its own controls state, apart from rewind and fast-forward; any other
        // type leaves the controls state unchanged.
        override fun onTrickPlayStarted(type: TrickPlayType) {
            playbackController.pausePlayback()

            when (type) {
                TrickPlayType.SCRUB_BACKWARD -> controlsController.scrubbingStarted()
                TrickPlayType.SCRUB_FORWARD -> controlsController.scrubbingStarted()
                TrickPlayType.REWIND -> controlsController.setStateRewind()
                TrickPlayType.FAST_FORWARD -> controlsController.setStateFastForward()
                else -> {}
            }
        }

        // Example: a rewind ending at 60,000 seeks the player to 60,000 and passes isScrubbing as
        // false. SCRUB_BACKWARD or SCRUB_FORWARD would pass true.
        override fun onTrickPlayFinished(position: Long, type: TrickPlayType) {
            val isScrubbing = type == TrickPlayType.SCRUB_BACKWARD || type == TrickPlayType.SCRUB_FORWARD
            playbackController.seekToPosition(position)
            controlsController.trickPlayFinished(isScrubbing)
        }
    }

    /**
     * Commands raised by the on-screen controls, forwarded to PlaybackController or the UI
     * component.
     */
    private val controlsCommandsListener = object : ControlsController.ControlsActionsCommands {
        override fun forward() {
            playbackController.forward()
        }

        override fun backward() {
            playbackController.backward()
        }

        override fun closePlayer() {
            closeVideoPlayer()
        }

        override fun playPause() {
            playbackController.changePlaybackState()
        }

        override fun startVideoFromBeginning() {
            playbackController.restartVideo()
        }

        override fun selectAudioTrack(locale: String) {
            playbackController.selectAudioTrack(locale)
        }

        // Only enabling captions is reported to analytics, with the chosen locale.
        override fun enableCaptions(locale: String) {
            playbackController.enableCaptions(locale)
            vm.sendSubTitleDescriptionEvent(locale)
        }

        override fun disableCaptions() {
            playbackController.disableCaptions()
        }

        // The start of seeking is only reported. The actual seek happens once, in seekingFinished.
        override fun seekingStarted(position: Long) {
            vm.sendMediaSeekStarted()
        }

        override fun seekingFinished(position: Long) {
            playbackController.seekToPosition(position)
        }

        override fun pausePlayback() {
            playbackController.pausePlayback()
        }

        override fun changeSkipIntroBntVisibility(isVisible: Boolean) {
            updateSkipIntoVisibility(isVisible)
        }

        override fun changeSkipIntroBntMarginBottom(marginBottom: Int) {
            setSkipButtonMarginBottom(marginBottom)
        }

        override fun isUpNextVisible(): Boolean {
            return uiComponent?.isUpNextVisible() ?: false
        }

        // With a screen reader on a non-TV device, the video surface is hidden from accessibility
        // while controls are shown, so focus lands on the controls.
        override fun onControlsShown(isTvDevice: Boolean, isAccessibilityEnabled: Boolean) {
            if (!isTvDevice && isAccessibilityEnabled) {
                baseVideoView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }

        // When controls hide, the video surface becomes accessible again unless the resume/restart
        // overlay is showing. Focus moves back to it in a posted runnable, so the request runs
        // after the current layout pass.
        override fun onControlsHidden(isTvDevice: Boolean, isAccessibilityEnabled: Boolean) {
            if (!isTvDevice && isAccessibilityEnabled) {
                if (!isResumeRestartVisible()) {
                    baseVideoView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                baseVideoView?.post {
                    baseVideoView?.requestFocus()
                    baseVideoView?.requestAccessibilityFocus()
                }
            }
        }

        // On phones the close button takes accessibility focus as soon as it becomes visible; TVs
        // and other devices are left alone.
        override fun onCloseButtonVisibilityChanged(view: View, isVisible: Boolean) {
            val isTv = context?.packageManager?.isTvDevice() ?: false
            if (!isTv && context.isPhone() && isVisible) {
                view.requestAccessibilityFocus()
            }
        }
    }

    private val interactionWithControlsListener = object : ControlsController.InteractionListener {
        override fun onInteractedWithControls(isTriggeredByCCKey: Boolean?) {
            uiComponent?.handleUserInteractedWithControls(isTriggeredByCCKey)
        }

        // CC interaction is forwarded only while the up-next button has not ended. A null result
        // from isUpNextButtonEnded counts as not ended.
        override fun onInteractedWithCC() {
            if (!uiComponent?.isUpNextButtonEnded().isTrue()) {
                uiComponent?.handleInteractedControlCC()
            }
        }
    }

    /**
     * Live program progress and changes. When a program finishes, the next one is requested by its
     * channel episode id and arrives through subscribeToNextLiveProgramData.
     */
    private val livestreamActionsListener = object : LivestreamController.LivestreamActionsListener {
        override fun onStreamProgressChanged(programProgress: Long, programDuration: String?) {
            controlsController.setCurrentProgress(programProgress, programDuration)
        }

        override fun onCurrentLiveProgramFinished(channelEpisodeId: Long) {
            Logger.logDebug(javaClass.simpleName, "Current program finished")
            vm.getNextLiveProgramData(channelEpisodeId)
        }
    }

    /**
     * Turns immersive mode back on each time the window regains focus. The listener is added in
     * onResume and removed in onPause, and it is stored so the same object can be removed.
     */
    private fun addOnFragmentFocusChangedListener() {
        onWindowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener {
            if (it) {
                immersiveModeHelper.enableImmersiveMode(requireActivity())
            }
        }
        view?.viewTreeObserver?.addOnWindowFocusChangeListener(onWindowFocusChangeListener)
    }

    /**
     * Applies captionsViewBottomMargin as the caption view's bottom margin and hides the view and
     * its children from accessibility. If there is no caption view, every step is skipped through
     * safe calls.
     */
    private fun applyCaptionsViewMargin() {
        val params = baseVideoView?.closedCaptioningView?.layoutParams as ViewGroup.MarginLayoutParams?
        params?.setMargins(0, 0, 0, captionsViewBottomMargin)
        baseVideoView?.closedCaptioningView?.layoutParams = params
        baseVideoView?.closedCaptioningView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    /**
     * Forces fixed landscape: always on phones, and on tablets only when currently in portrait,
     * which also clears recoverySensorOrientation. It is called again before data and concurrency
     * errors are shown.
     */
    private fun checkOrientation() {
        if (isTabletDevice()) {
            if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                recoverySensorOrientation = false
                activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Example: isPreviouslyWatched true takes the resume/restart path. False, or missing video
     * data, starts playing at once and reports the autoplay start type.
     */
    private fun chooseVideoStartType() {
        val isPreviouslyWatched = videoPlayerModel?.videoData?.isPreviouslyWatched ?: false
        if (isPreviouslyWatched) {
            handleStartOfPreviouslyWatchedVideo()
        } else {
            startVideo()
            vm.sendVideoStartTypeEvent(StartType.START_TYPE_AUTOPLAY.actionName)
        }
    }

    /**
     * Closing goes through the activity's back handling, so the host's back logic runs.
     */
    private fun closeVideoPlayer() {
        requireActivity().onBackPressed()
    }

    /**
     * Creates the caption rendering view the first time it is needed, then applies the margin and
     * accessibility settings.
     */
    private fun configureCaptionsView() {
        if (baseVideoView?.closedCaptioningView == null) {
            baseVideoView.setupClosedCaptioningRendering()
        }
        applyCaptionsViewMargin()
        baseVideoView?.closedCaptioningView?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    /**
     * Runs first when the wrapper reports its controls are ready. Casting buttons are wired or
     * hidden, and then key events are bound to the video controls.
     */
    private fun controlsInitialized() {
        if (castingManager.isCastingEnabled()) {
            setupMediaButton()
        } else {
            hideCasting()
        }
        setupKeyEventsController()
    }

    /**
     * Builds a fresh overlay each time the view is created. Old children in the container are
     * removed first, so only one overlay is shown.
     */
    private fun createResumeRestartView() {
        val overlay = videoPlayerUi.createRestartResumeOverlay(context)
        uiComponent?.resumeRestartOverlay?.let { container ->
            if (container.childCount != 0) {
                container.removeAllViews()
            }
            container.addView(overlay.rootView)
        }
        resumeRestartComponent = overlay
    }

    /**
     * Credits open the up-next overlay only when the view model has a next item. Otherwise
     * playback runs to completion, which videoCompleted handles.
     */
    private fun creditsStarted() {
        if (vm.isUpNextAvailable()) {
            uiComponent?.showUpNext()
        } else {
            Logger.logDebug(VideoPlayerComponent::class.java.simpleName, ":: no any video to play next or end card to show!")
        }
    }

    /**
     * Removes the Brightcove default media controller so only this screen's controls handle input.
     */
    private fun disableBrightcoveControls() {
        baseVideoView.setMediaController(null as MediaController?)
    }

    /**
     * Builds a Video from the playback JSON using the view's event emitter. It returns null when
     * there is no JSON or when parsing throws VideoParseException, which is logged. A token is
     * attached only to a parsed video.
     */
    private fun extractVideoFromPlaybackJson(model: VideoPlayerModel): Video? {
        var video: Video? = null
        model.videoJson?.json?.let { json ->
            try {
                video = VideoParser.buildVideoFromJSON(json, baseVideoView.eventEmitter)
            } catch (e: VideoParseException) {
                Logger.logException(VideoPlayerComponent::class.java.simpleName, "failed building video from json", e)
            }
        }
        video?.let { injectBrightcoveToken(model, it) }
        return video
    }

    private fun hideCasting() {
        uiComponent?.videoPlayerWrapper?.setCastingButtonsVisibility(View.GONE)
        vm.hideCastingIcon()
    }

    /**
     * In loader mode the overlay stops its loading state but is hidden only for a video not
     * watched before; for a watched video it stays up with the resume and restart buttons.
     * Otherwise the wrapper loader and close button are hidden. In both cases controls are told
     * that loading has ended.
     */
    private fun hideLoading() {
        if (isResumeRestartVisible() && isResumeRestartLoaderMode()) {
            resumeRestartComponent?.enableLoadingMode(false)

            val isPreviouslyWatched = videoPlayerModel?.videoData?.isPreviouslyWatched ?: false
            if (!isPreviouslyWatched) {
                hideResumeRestart()
            }
        } else {
            uiComponent?.videoPlayerWrapper?.hideLoading()
            uiComponent?.closeBtn?.visibility = View.GONE
        }
        controlsController.loadingFinished()
    }

    /**
     * Hiding the overlay allows controls to appear again; showResumeRestart and
     * setupControlsController block them.
     */
    private fun hideResumeRestart() {
        uiComponent?.resumeRestartOverlay?.visibility = View.GONE
        controlsController.allowControlsShowing(true)
    }

    /**
     * Button labels come from remote titles with local string fallbacks. Titles, progress and
     * thumbnail come from videoData.
     */
    private fun initResumeRestartOverlay() {
        resumeRestartComponent?.resumeView?.let { resumeView ->
            val text = amcnResources.getTitle("resume") ?: getString(R.string.resume)
            resumeView.setupButton(resumeView.tag?.toString(), ButtonModel(text), { handleResumeVideoButtonClick() })
            resumeView.refresh()
            resumeView.contentDescription = text
        }
        resumeRestartComponent?.restartView?.let { restartView ->
            val text = amcnResources.getTitle("restart") ?: getString(R.string.restart)
            restartView.setupButton(restartView.tag?.toString(), ButtonModel(text), { handleRestartVideoButtonClick() })
            restartView.refresh()
            restartView.contentDescription = text
        }
        resumeRestartComponent?.episodeTitleView?.let {
            val text = videoPlayerModel?.videoData?.showTitle
            it.setTextOrGone(text)
        }
        resumeRestartComponent?.videoLabelView?.let {
            val text = videoPlayerModel?.videoData?.title
            it.setTextOrGone(text)
        }
        resumeRestartComponent?.progressBarView?.let { progressBarView ->
            val videoLength = videoPlayerModel?.videoData?.duration
            val videoProgress = videoPlayerModel?.videoData?.playbackStartTime
            // Integer math: a length of 3,600,000 and a start time of 900,000 give 900,000 /
            // 36,000 = 25. A missing or zero length or start time gives 0.
            val progressPercent = if (videoLength == null || videoLength == 0L || videoProgress == null || videoProgress == 0L) {
                0L
            } else {
                videoProgress / (videoLength / 100)
            }
            progressBarView.post {
                progressBarView.setupProgress(progressBarView.tag?.toString(), ProgressBarModel(progressPercent.toDouble()))
            }
        }
        resumeRestartComponent?.backgroundView?.let { thumbnailView ->
            val imageUrl = videoPlayerModel?.videoData?.image
            thumbnailView.loadImage(ImageModel(imageUrl))
        }
        // The overlay's loader uses the companion's LOADER_DURATION and LOADER_TYPE with the
        // view's tag.
        resumeRestartComponent?.loader?.let { loader ->
            loader.showLoader(
                resumeRestartComponent?.loader?.tag?.toString(),
                LoaderModel(
                    LOADER_DURATION,
                    LOADER_TYPE
                )
            )
        }
    }

    /**
     * Sets up token authorization on the video only when the playback JSON carries a token.
     */
    private fun injectBrightcoveToken(model: VideoPlayerModel, video: Video) {
        val token = model.videoJson?.bcAuthToken
        if (token != null) {
            BrightcoveTokenAuthorizer().configure(video, token)
        }
    }

    private fun isLive() = videoPlayerModel?.metadata?.isLiveStream == true

    /**
     * Checks the same loader that showLoading would have used: the overlay's in loader mode,
     * otherwise the wrapper's.
     */
    private fun isLoadingVisible(): Boolean {
        return if (isResumeRestartVisible() && isResumeRestartLoaderMode()) {
            resumeRestartComponent?.isLoading() ?: false
        } else {
            uiComponent?.videoPlayerWrapper?.isLoadingVisible() ?: false
        }
    }

    private fun isResumeRestartDisabled(): Boolean =
        arguments?.getBoolean(DISABLE_RESUME_RESTART_ARGUMENT) ?: false

    /**
     * Loader mode means the resume/restart overlay doubles as the loading screen. It needs the
     * UI's RESUME_RESTART loader mode, the overlay not disabled by arguments, and a non-live
     * video. If any condition fails, the wrapper loader is used instead.
     */
    private fun isResumeRestartLoaderMode(): Boolean =
        videoPlayerUi.getLoaderMode() == VideoPlayerUi.LoaderMode.RESUME_RESTART &&
            !isResumeRestartDisabled() &&
            !isLive()

    private fun isResumeRestartVisible() = uiComponent?.resumeRestartOverlay?.visibility == View.VISIBLE

    private fun isTv() = context?.packageManager?.isTvDevice() ?: false

    /**
     * When the player is ready, the overlay closes and playback starts. Otherwise the choice is
     * stored and a loader shown until onVideoReadyToPlay calls proceedWithChosenStartType. In both
     * cases the saved position is reset to 0 and the item is removed from watch next.
     */
    private fun handleRestartVideoButtonClick() {
        resumeVideoChosen = false
        if (isVideoReadyToPlay) {
            hideResumeRestart()
            startVideo()
        } else {
            if (!isResumeRestartLoaderMode()) {
                hideResumeRestart()
            }
            showLoading()
        }
        vm.updateWatchedVideoPosition(0, baseVideoView.durationLong)
        vm.removeFromWatchNext()

        vm.sendVideoStartTypeEvent(StartType.START_TYPE_RESTART.actionName)
    }

    /**
     * Works like restart but stores true and starts from playbackStartTime when ready, or shows a
     * loader until then. If playbackStartTime is null, nothing starts here.
     */
    private fun handleResumeVideoButtonClick() {
        resumeVideoChosen = true
        if (isVideoReadyToPlay) {
            hideResumeRestart()
            videoPlayerModel?.videoData?.playbackStartTime?.let { startVideoFromPosition(it) }
        } else {
            if (!isResumeRestartLoaderMode()) {
                hideResumeRestart()
            }
            showLoading()
        }
    }

    /**
     * A remote sign-in config is used only when it has both route and screenTitle, and a config
     * missing either opens nothing. Only when there is no config at all does the fallback open a
     * screen in this fragment's container: activate on TV, otherwise auth with subId type/mvpd
     * after immersive mode is turned off.
     */
    private fun handleSignIn() {
        remoteAppConfig.getSignInConfig()?.let { data ->
            if (data.route != null &&
                data.screenTitle != null
            ) {
                router.navigate(
                    id = data.route!!,
                    title = data.screenTitle,
                    target = RouteTarget.Default,
                    params = data.params,
                    extras = data.extras
                )
            }
        } ?: run {
            if (isTv()) {
                router.openScreen(
                    id = "activate",
                    subId = "type/account",
                    target = RouteTarget.Add,
                    parentFragmentManager = childFragmentManager,
                    containerIdRes = R.id.container,
                    params = null,
                    route = null
                )
            } else {
                immersiveModeHelper.disableImmersiveMode(requireActivity())
                router.openScreen(
                    id = "auth",
                    subId = "type/mvpd",
                    target = RouteTarget.Add,
                    parentFragmentManager = childFragmentManager,
                    containerIdRes = R.id.container,
                    data = "show_back_button",
                    params = null,
                    route = null
                )
            }
        }
    }

    /**
     * In loader mode prepareVideoPlayerUI has already shown the overlay, so it is shown here only
     * in other modes. With the overlay disabled, playback goes straight to playbackStartTime, or
     * does not start if that is null.
     */
    private fun handleStartOfPreviouslyWatchedVideo() {
        if (!isResumeRestartDisabled()) {
            if (videoPlayerUi.getLoaderMode() != VideoPlayerUi.LoaderMode.RESUME_RESTART) {
                showResumeRestart()
            }
        } else {
            videoPlayerModel
                ?.videoData
                ?.playbackStartTime
                ?.let { startVideoFromPosition(it) }
        }
    }

    /**
     * Replaces this player with the next screen in the same container. If the router reports a
     * screen open in the chosen manager it pops back first; otherwise it navigates that manager to
     * this fragment's container. Then it opens the route with RouteTarget.Replace.
     */
    private fun openNextPage(navigationModel: NavigationRouteModel) {
        // Use the parent's child fragment manager if hosted by a fragment, else the activity's.
        val fm = if (parentFragment != null && (parentFragment as Fragment).childFragmentManager != null) {
            (parentFragment as Fragment).childFragmentManager
        } else {
            activity?.supportFragmentManager
        }
        fm?.let { fragmentManager ->
            if (router.isScreenOpen(fragmentManager)) {
                router.popBackStack()
            } else {
                router.navigateToContainer(fragmentManager, containerIdOf(this))
            }
            router.openScreen(
                id = navigationModel.id,
                subId = navigationModel.subId,
                target = RouteTarget.Replace,
                parentFragmentManager = fragmentManager,
                containerIdRes = containerIdOf(this),
                isModal = navigationModel.isModal,
                params = navigationModel.params,
                route = navigationModel.route
            )
        }
    }

    /**
     * Picks the Video: downloaded models already carry one, and others are parsed from playback
     * JSON. The first source URL of the first collection is reported, the poster and thumbnails
     * are added, and the video goes to the view. A null video shows the generic error dialog
     * instead.
     */
    private fun prepareVideo(model: VideoPlayerModel) {
        vm.sendPlaybackSessionStartedEvent(model)
        val video = if (model.isFromDownloads) {
            model.video
        } else {
            extractVideoFromPlaybackJson(model)
        }

        if (video != null) {
            video
                .sourceCollections
                ?.values
                ?.firstOrNull()
                ?.sources
                ?.firstOrNull()
                ?.url
                ?.let {
                    vm.sendVideoVideoUrlEvent(it)
                }
            if (isNetworkAvailable) {
                vm.loadThumbnails(video)
            }
            setVideoPoster(model, video)
            setVideoToVideoView(model, video, model.isFromDownloads)
        } else {
            val title = amcnResources.getTitleM15("error_msg_title")
            val message = amcnResources.getTitleM15("error_msg_message")
            showErrorDialog(message, title)
        }
    }

    /**
     * Runs on every data delivery, before prepareVideo. It checks orientation and sets up the
     * overlay, wrapper, up-next and skip intro; in loader mode it also shows the overlay as the
     * loading screen.
     */
    private fun prepareVideoPlayerUI() {
        checkOrientation()
        initResumeRestartOverlay()
        setupVideoPlayerWrapper()
        setupUpNextView()
        setupSkipIntro()
        if (isResumeRestartLoaderMode()) {
            showResumeRestartViewAsLoader()
        }
    }

    /**
     * Applies a choice made before the player was ready. hideLoading runs first so the overlay
     * leaves its loading state, then the overlay is hidden in loader mode. A false choice starts
     * normally.
     */
    private fun proceedWithChosenStartType() {
        hideLoading()
        if (isResumeRestartLoaderMode()) {
            hideResumeRestart()
        }
        if (resumeVideoChosen == true) {
            videoPlayerModel?.videoData?.playbackStartTime?.let { startVideoFromPosition(it) }
        } else {
            startVideo()
        }
    }

    /**
     * Sets the Brightcove stillImageUri property from the video image. A malformed URI is printed
     * and no poster is set.
     */
    private fun setVideoPoster(model: VideoPlayerModel, video: Video) {
        model.videoData?.image?.let {
            try {
                video.properties["stillImageUri"] = URI(it)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Live and downloaded videos go straight to the view. Others go through a new SSAIComponent,
     * which is kept so release can remove its listeners.
     */
    private fun setVideoToVideoView(model: VideoPlayerModel, video: Video, isFromDownloads: Boolean) {
        if (model.metadata?.isLiveStream == true || isFromDownloads) {
            baseVideoView.add(video)
        } else {
            ssaiComponent = SSAIComponent(requireContext(), baseVideoView)
            ssaiComponent?.processVideo(video)
        }
    }

    /**
     * Teardown run from onDestroyView. Audio focus and each controller are released, the
     * key-events controller loses its controls and listener, and the overlay, UI and model
     * references are cleared. The notification playback and the accessibility delegate are also
     * unset. requireContext means this must run while the fragment is attached.
     */
    private fun release() {
        audioFocusHelper.abandonAudioFocus()
        playbackController.release()
        keyEventsController.setCurrentControls(null)
        keyEventsController.setKeyEventsCommandsListener(null)
        trickPlayController.release()
        voiceAssistController.release()
        internetConnectionInterruptedManager.release()
        audioFocusHelper.release()
        controlsController.release()
        livestreamController.release()
        vm.releaseStoredVideo()
        uiComponent?.release()
        ssaiComponent?.removeListeners()
        BrightcoveNotification.getInstance(requireContext()).setPlayback(null)
        ssaiComponent = null
        videoPlayerModel = null
        resumeRestartComponent = null
        uiComponent = null
        baseVideoView.setAccessibilityDelegate(null)
    }

    /**
     * Removes the stored listener. If view is null, only the reference is cleared.
     */
    private fun removeOnFragmentFocusChangedListener() {
        view?.viewTreeObserver?.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
        onWindowFocusChangeListener = null
    }

    /**
     * Re-adds the video that storeVideo kept in onStop, then drops it from the view model either
     * way. It is called from onStart before super.
     */
    private fun restoreVideo() {
        val video: Video? = vm.getStoredVideoOrNull()
        if (video != null) {
            baseVideoView.playback.add(video)
        }
        vm.releaseStoredVideo()
    }

    /**
     * A screen reader's click on the video surface toggles the controls; every other action uses
     * the default handling.
     */
    private fun setAccessibilityDelegate() {
        baseVideoView.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    controlsController.changeControlsVisibilityState()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        })
    }

    private fun setBackgroundColor(color: Int) {
        view?.setBackgroundColor(color)
    }

    private fun setSkipButtonMarginBottom(marginBottom: Int) {
        uiComponent?.setSkipButtonMarginBottom(marginBottom)
    }

    /**
     * Focus changes only act on TV. Regaining focus resumes playback when the device is a TV and
     * not a phone, and losing focus pauses it.
     */
    private fun setupAudioFocusHelper() {
        audioFocusHelper.setOnAudioFocusChangedCallback(object : AudioFocusHelper.OnAudioFocusChangeCallback {
            override fun onAudioFocusGained() {
                if (isTv() && !context.isPhone()) {
                    playbackController.startOrResumePlayback()
                }
            }

            override fun onAudioFocusAbandoned() {
                if (isTv()) {
                    playbackController.pausePlayback()
                }
            }
        })
    }

    /**
     * Controls start blocked; startVideo, startVideoFromPosition and hideResumeRestart allow them
     * again.
     */
    private fun setupControlsController() {
        val videoControls = uiComponent?.videoPlayerWrapper?.getVideoControls()
        val adControls = uiComponent?.videoPlayerWrapper?.getAdControls()
        controlsController.setup(videoControls, adControls, controlsCommandsListener, interactionWithControlsListener)
        controlsController.allowControlsShowing(false)
    }

    /**
     * Used only for videos that are not from downloads. A lost connection shows the loader and
     * renewal hides it and resumes. If the countdown ends first, the error dialog appears unless
     * state is saved or there is no context.
     */
    private fun setupInternetConnectionInterruptedManager() {
        internetConnectionInterruptedManager.setup(object : InternetConnectionInterruptedManager.ConnectionErrorCallback {
            override fun onVideoStoppedDueToInternetConnection() {
                // Show loader that indicates that no internet connection is available.
                showLoading()
            }

            override fun onConnectionRenewed() {
                // Connection is restored, hide loader and resume video.
                hideLoading()
                playbackController.startOrResumePlayback()
            }

            override fun onCountdownTimerFinished() {
                // Hide loader and show error dialog.
                hideLoading()

                if (!isStateSaved && context != null) {
                    val internetConnectionErrorMessage = amcnResources.getTitle("internet_connection_error")
                        ?: getString(R.string.internet_connection_error)
                    showErrorDialog(internetConnectionErrorMessage)
                }
            }
        })
    }

    /**
     * Binds key events to the current video controls and routes decoded commands to
     * keyEventsCommandsListener; release clears both.
     */
    private fun setupKeyEventsController() {
        val videoControls = uiComponent?.videoPlayerWrapper?.getVideoControls()
        keyEventsController.setCurrentControls(videoControls)
        keyEventsController.setKeyEventsCommandsListener(keyEventsCommandsListener)
        uiComponent?.videoPlayerWrapper?.setKeyEventsController(keyEventsController)
    }

    private fun setupLivestreamController() {
        livestreamController.setup(livestreamActionsListener)
    }

    /**
     * The casting buttons on both the ad controls and the video controls get a media route button,
     * set up with the application context.
     */
    private fun setupMediaButton() {
        castingManager.setupMediaRouteButton(
            requireContext().applicationContext,
            uiComponent?.videoPlayerWrapper?.getAdControlsCastingButton()
        )
        castingManager.setupMediaRouteButton(
            requireContext().applicationContext,
            uiComponent?.videoPlayerWrapper?.getVideoControlsCastingButton()
        )
    }

    /**
     * Gives the playback controller the video view, live flag, up-next availability, web view, ad
     * frame and both callbacks. The skip-watched-ads setting then follows the view model's feature
     * flags for the view's lifetime.
     */
    private fun setupPlaybackController() {
        playbackController.setup(
            baseVideoView,
            isLive(),
            vm.isUpNextAvailable(),
            uiComponent?.webView,
            uiComponent?.adFrame,
            videoActionsCallback,
            adActionsCallback
        )
        videoPlayerModel?.videoData?.let { playbackController.setVideoMetadata(it) }
        vm.featureFlags.observe(viewLifecycleOwner) { featureFlags ->
            playbackController.setSkipWatchedAds(featureFlags.skipWatchedAds)
        }
    }

    /**
     * Example: an introEndTime of 90 hides controls and seeks to TimeUnit.SECONDS.toMillis(90) =
     * 90,000. Without a skipIntroModel, nothing is set up.
     */
    private fun setupSkipIntro() {
        videoPlayerModel?.videoData?.skipIntroModel?.let { skipIntroInfo ->
            uiComponent?.setupSkipButton(skipIntroInfo)
            controlsController.setSkipInfoModel(skipIntroInfo)
            uiComponent?.setupSkipButtonClickLister {
                controlsController.hideControls()
                playbackController.seekToPosition(TimeUnit.SECONDS.toMillis(skipIntroInfo.introEndTime))
            }
        }
    }

    private fun setupTrickPlayController() {
        trickPlayController.setup(trickPlayActionListener)
    }

    /**
     * The countdown uses the video's own schedule interval when present, otherwise the remote
     * config value as a Long. It is null if both are missing.
     */
    private fun setupUpNextView() {
        videoPlayerModel?.upNextModel?.let { upNextModel ->
            uiComponent?.getUpNextControls()?.let {
                it.setup(upNextModel)
                it.setActionsCallback(upNextActionsCallback)
                val timeIntervalSeconds = videoPlayerModel?.videoData?.upNextScheduleTimeInterval
                    ?: remoteAppConfig.getUpNextIntervalSeconds()?.toLong()
                it.configureCountDownTimerInSeconds(timeIntervalSeconds)
            }
        }
    }

    /**
     * Controller setup waits for the wrapper's controls-initialized callback, since it reads
     * controls and views from the wrapper. The order is casting and key events, playback, trick
     * play, controls, and then livestream for live videos only.
     */
    private fun setupVideoPlayerWrapper() {
        uiComponent?.videoPlayerWrapper?.setup(
            isLive(),
            object : VideoPlayerWrapper.OnControlsInitializedCallback {
                override fun onControlsInitialized() {
                    controlsInitialized()
                    setupPlaybackController()
                    setupTrickPlayController()
                    setupControlsController()
                    if (isLive()) {
                        setupLivestreamController()
                    }
                }
            }
        )
        uiComponent?.videoPlayerWrapper?.setPlayerClickListener(object : VideoPlayerWrapper.OnPlayerClickListener {
            override fun changePlaybackControlsState() {
                controlsController.changeControlsVisibilityState()
            }
        })
    }

    /**
     * TV shows the OTT end-card list; other devices show the mobile list with the minimized player
     * title and subtitle. Either is skipped when the view model has no list.
     */
    private fun showEndCard() {
        if (isTv()) {
            vm.getOttEndCardListModel()?.let { uiComponent?.showOttEndCard(it) }
        } else {
            vm.getMobileEndCardListModel()?.let {
                uiComponent?.showMobileEndCard(
                    it,
                    videoPlayerModel?.minimizedPlayerTitle,
                    videoPlayerModel?.minimizedPlayerSubtitle
                )
            }
        }
        controlsController.loadingFinished()
    }

    /**
     * Shows at most one dialog, and only while resumed and before state is saved, since a fragment
     * commit after state save throws. Example: a second error while a dialog is open is dropped.
     */
    private fun showErrorDialog(message: String?, title: String? = null) {
        if (!isErrorShown && !isStateSaved && isResumed) {
            isErrorShown = true

            ErrorDialogs.showError(
                this,
                title,
                message,
                amcnResources.getTitle("close") ?: getString(R.string.close)
            )
        }
    }

    /**
     * Counterpart of hideLoading. In loader mode the overlay switches to its loading state;
     * otherwise the wrapper loader shows together with the close button.
     */
    private fun showLoading() {
        if (isResumeRestartVisible() && isResumeRestartLoaderMode()) {
            resumeRestartComponent?.enableLoadingMode(true)
        } else {
            uiComponent?.videoPlayerWrapper?.showLoading()
            uiComponent?.closeBtn?.visibility = View.VISIBLE
        }
        controlsController.loadingStarted()
    }

    /**
     * Shows Resume/Restart View.
     */
    private fun showResumeRestart() {
        // Does nothing when disabled by arguments. Otherwise it shows the loader if the player has
        // not buffered yet, gives focus to resume and blocks controls.
        if (isResumeRestartDisabled()) return
        uiComponent?.resumeRestartOverlay?.visibility = View.VISIBLE
        if (!playbackController.isInitiallyBuffered()) {
            showLoading()
        }
        resumeRestartComponent?.resumeView?.requestFocus()
        controlsController.allowControlsShowing(false)
    }

    private fun showResumeRestartViewAsLoader() {
        val isPreviouslyWatched = videoPlayerModel?.videoData?.isPreviouslyWatched ?: false
        // Loading mode is enabled only if the video was not previously watched.
        resumeRestartComponent?.enableLoadingMode(!isPreviouslyWatched)
        // The background matches the screen color, so the overlay covers the player while it
        // serves as a loader.
        resumeRestartComponent?.rootView?.setBackgroundColor(screenStylingHelper.screenBackgroundColor)
        showResumeRestart()
    }

    private fun startVideo() {
        controlsController.allowControlsShowing(true)
        playbackController.startOrResumePlayback()
    }

    /**
     * Like startVideo, this unlocks controls before playing, and it also reports the
     * continue-watching start type.
     */
    private fun startVideoFromPosition(position: Long) {
        controlsController.allowControlsShowing(true)
        playbackController.startVideoFromPosition(position)
        vm.sendVideoStartTypeEvent(StartType.START_TYPE_CONTINUE_WATCHING.actionName)
    }

    /**
     * Keeps the current video in the view model so restoreVideo can re-add it after onStop
     * destroys the player.
     */
    private fun storeVideo() {
        val video: Video? = baseVideoView.playback.currentVideo
        vm.storeVideo(video)
    }

    /**
     * Shows the casting buttons while casting is available and hides them otherwise, keeping the
     * view model's icon state in step.
     */
    private fun subscribeForCastingStateChange() {
        castingManager.castingAvailability()?.observe(viewLifecycleOwner) { castingAvailable ->
            if (castingAvailable) {
                uiComponent?.videoPlayerWrapper?.setCastingButtonsVisibility(View.VISIBLE)
                vm.showCastingIcon()
            } else {
                hideCasting()
            }
        }
    }

    /**
     * Once casting starts, local playback stops and the controls hide.
     */
    private fun subscribeOnCastingStartedEvent() {
        vm.castingStarted.observe(viewLifecycleOwner, EventObserver {
            playbackController.stopPlayback()
            controlsController.hideControls()
        })
    }

    private fun subscribeOnSignInRequired() {
        vm.signInRequired.observe(viewLifecycleOwner, EventObserver { signInRequired ->
            if (signInRequired) handleSignIn()
        })
    }

    /**
     * Concurrency errors stop playback, restore landscape and use the remote error description
     * keyed 429 when there is one. Otherwise they show the given message, or an empty string.
     */
    private fun subscribeToConcurrencyError() {
        vm.concurrencyError.observe(viewLifecycleOwner) { message ->
            playbackController.pausePlayback()
            playbackController.stopPlayback()
            checkOrientation()
            val errorModel = amcnResources.getErrorDescription(429)
            errorModel?.let {
                showErrorDialog(errorModel.message, errorModel.title)
            } ?: showErrorDialog(message ?: "")
        }
    }

    /**
     * setupLoader runs before observing, so showLoading and hideLoading act on a prepared loader.
     */
    private fun subscribeToDataLoading() {
        uiComponent?.videoPlayerWrapper?.setupLoader()
        vm.dataLoading.observe(viewLifecycleOwner) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    /**
     * Auth errors use their own description and message, falling back to generic titles. Other
     * errors show the throwable's localized message or the generic message. Internet errors use
     * local strings.
     */
    private fun subscribeToErrorData() {
        vm.dataError.observe(viewLifecycleOwner, EventObserver { error ->
            Logger.logError(VideoPlayerComponent::class.java.simpleName, "Error: ${error.errorMessage} ")
            checkOrientation()
            val cause = error.throwable
            if (cause is AuthException) {
                val description = cause.description ?: amcnResources.getTitleM15("error_msg_message")
                val title = cause.message ?: amcnResources.getTitleM15("error_msg_title")
                showErrorDialog(description, title)
            } else {
                showErrorDialog(error.throwable?.localizedMessage ?: amcnResources.getTitleM15("error_msg_message"))
            }
        })

        vm.internetConnectionError.observe(viewLifecycleOwner, EventObserver {
            val description = getString(ComponentStrings.connection_error)
            val title = getString(ComponentStrings.check_internet_connection)
            showErrorDialog(description, title)
        })
    }

    /**
     * All observers use viewLifecycleOwner. Casting data and availability are observed only when
     * casting is enabled.
     */
    private fun subscribeToLiveDataEvents() {
        subscribeToVideoData()
        subscribeToDataLoading()
        subscribeToErrorData()
        subscribeOnSignInRequired()
        subscribeToConcurrencyError()
        if (castingManager.isCastingEnabled()) {
            subscribeToVideoCastingData()
            subscribeForCastingStateChange()
        }
        subscribeOnCastingStartedEvent()
        subscribeToThumbnailsData()
        subscribeToNetworkChanges()
        subscribeToLiveProgramData()
        subscribeToNextLiveProgramData()
    }

    /**
     * Null programs are ignored. Otherwise the livestream controller processes the program and the
     * controls show the result.
     */
    private fun subscribeToLiveProgramData() {
        vm.liveProgram.observe(viewLifecycleOwner) {
            if (it != null) {
                val programData = livestreamController.setupAndProcessLiveProgram(it)
                controlsController.setLiveProgram(programData)
            }
        }
    }

    private fun subscribeToNetworkChanges() {
        vm.networkConnectionStatus.observe(viewLifecycleOwner) {
            isNetworkAvailable = it == NetworkResult.Online
        }
    }

    private fun subscribeToNextLiveProgramData() {
        vm.nextLiveProgram.observe(viewLifecycleOwner) {
            if (it != null) {
                val programData = livestreamController.setupAndProcessNextProgram(it)
                controlsController.setLiveProgram(programData)
            }
        }
    }

    private fun subscribeToThumbnailsData() {
        vm.thumbnails.observe(viewLifecycleOwner) {
            uiComponent?.videoPlayerWrapper?.setThumbnails(it)
        }
    }

    /**
     * Casting starts the casting service and the expanded controls activity, then leaves this
     * player through the router.
     */
    private fun subscribeToVideoCastingData() {
        vm.videoCasting.observe(viewLifecycleOwner) {
            requireActivity().startService(Intent(context, AmcnCastingService::class.java))
            val intent = Intent(requireContext(), ExpandedControlsActivity::class.java)
            requireContext().startActivity(intent)
            if (router.canPopBack()) {
                router.navigateToContainer(parentFragment?.childFragmentManager, containerIdOf(this))
            } else {
                router.popBackStack()
            }
        }
    }

    private fun subscribeToVideoData() {
        vm.videoData.observe(viewLifecycleOwner) { videoPlayerModel ->
            videoDataObtained(videoPlayerModel)
        }
    }

    /**
     * Uses sensor landscape, which allows either landscape side, unlike the fixed landscape in
     * checkOrientation.
     */
    private fun switchToLandscape() {
        if (isTabletDevice()) {
            recoverySensorOrientation = false
        }
        activity?.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    private fun updateSkipIntoVisibility(isVisible: Boolean) {
        uiComponent?.setSkipButtonVisibility(isVisible)
    }

    /**
     * Completion takes the first available option: open the next video, show the end card and hide
     * the overlay, or close the player.
     */
    private fun videoCompleted() {
        vm.sendVideoCompleted()
        if (vm.isUpNextAvailable()) {
            Logger.logError(VideoPlayerComponent::class.java.simpleName, ":: Opening next episode.")
            vm.nextVideoNavigationRoute?.let { openNextPage(it) }
        } else if (vm.isEndCardListAvailable()) {
            Logger.logError(VideoPlayerComponent::class.java.simpleName, ":: up next is not present! Showing end card instead.")
            showEndCard()
            hideResumeRestart()
        } else {
            Logger.logError(VideoPlayerComponent::class.java.simpleName, ":: up next and end card are not present! Closing video player.")
            // pop back to previous screen
            closeVideoPlayer()
        }
    }

    /**
     * JvmName prevents a JVM signature clash, since VideoPlayerModel? and VideoPlayerModel compile
     * to the same parameter type. Null deliveries are ignored.
     */
    @JvmName("videoDataObtainedOrNull")
    private fun videoDataObtained(videoPlayerModel: VideoPlayerModel?) {
        videoPlayerModel?.let { videoDataObtained(it) }
    }

    /**
     * prepareVideoPlayerUI runs before prepareVideo, so the overlay and wrapper exist when
     * playback callbacks arrive. Voice assist and the controls get the metadata last.
     */
    private fun videoDataObtained(videoPlayerModel: VideoPlayerModel) {
        this.videoPlayerModel = videoPlayerModel
        prepareVideoPlayerUI()
        prepareVideo(videoPlayerModel)
        if (!videoPlayerModel.isFromDownloads) {
            setupInternetConnectionInterruptedManager()
        }
        videoPlayerModel.videoData?.let { videoData ->
            voiceAssistController.setVideoData(videoData)
        }
        this.videoPlayerModel?.videoData?.let { videoData ->
            controlsController.setVideoMetadata(videoData)
        }
    }

    /**
     * Lets the window lay out without limits and hides the activity's decor view from
     * accessibility while the player is attached; onDetach reverses both.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * The layout is inflated and baseVideoView assigned before super.onCreateView, so the base
     * fragment works with this layout's video view. The overlay is built here, and the captions
     * margin is read once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        uiComponent = videoPlayerUi.inflateVideoPlayerComponent(inflater, container)
        baseVideoView = uiComponent?.videoPlayerWrapper?.getVideoView() as BaseVideoView
        createResumeRestartView()
        super.onCreateView(inflater, container, savedInstanceState)
        setBackgroundColor(screenStylingHelper.screenBackgroundColor)
        setupAudioFocusHelper()

        captionsViewBottomMargin = resources.getDimension(R.dimen.controls_seekbar_container_height).toInt()

        return uiComponent?.layout
    }

    override fun onDestroyView() {
        // Reports the release, tears down while the view still exists, and reapplies the
        // orientation policy before super.
        vm.sendPlayerReleasedEvent()
        release()
        if (isTabletDevice() && recoverySensorOrientation) {
            DeviceUtils.applyOrientationPolicy(this)
        } else {
            DeviceUtils.applyOrientationPolicy(this)
        }

        super.onDestroyView()
    }

    override fun onDetach() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        router.setModalMode(
            null,
            "disable_modal_screen_mode"
        )

        super.onDetach()
    }

    /**
     * Clears the guard so the next error can show, then navigates the router to this fragment's
     * container if the fragment is still added.
     */
    override fun onErrorDialogDismiss(requestCode: Int, wasMainButtonClicked: Boolean) {
        isErrorShown = false
        if (isAdded) {
            router.navigateToContainer(parentFragmentManager, containerIdOf(this))
        }
    }

    /**
     * Pauses playback and leaves immersive mode and audio focus while in the background; onResume
     * reverses each step.
     */
    override fun onPause() {
        super.onPause()
        playbackController.pausePlayback()
        removeOnFragmentFocusChangedListener()
        audioFocusHelper.abandonAudioFocus()
        immersiveModeHelper.disableImmersiveMode(requireActivity())
        context?.let { voiceAssistController.pause(it) }
    }

    override fun onResume() {
        super.onResume()
        addOnFragmentFocusChangedListener()
        audioFocusHelper.requestAudioFocus()
        immersiveModeHelper.enableImmersiveMode(requireActivity())
        context?.let { voiceAssistController.resume(it) }
        // Playback resumes only when neither the overlay nor a loader is visible, so a pending
        // resume/restart choice or a load in progress is not skipped.
        if (!isResumeRestartVisible() && !isLoadingVisible()) {
            playbackController.startOrResumePlayback()
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Intentionally does not call super: no state is saved.
    }

    override fun onStart() {
        // FLAG_SECURE blocks screenshots and non-secure displays while protection is on.
        // restoreVideo runs before super.onStart.
        if (screenProtection.getEnabled()) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        restoreVideo()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The player is destroyed on every stop after its video is saved, so onStart must restore
        // it.
        storeVideo()

        baseVideoView.playback.clear()
        baseVideoView.playback.destroyPlayer()

        if (screenProtection.getEnabled()) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchToLandscape()
        uiComponent?.setActionsListener(uiActionsListener)
        // The player-initialized and ads-attached events are sent only if the device is already in
        // landscape at this point.
        baseVideoView?.let {
            if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                vm.sendPlayerInitializedEvent(it, requireActivity())
                vm.sendAdsViewAttachedEvent(it)
            }
        }
        voiceAssistController.setup(baseVideoView.context, baseVideoView.eventEmitter)
        disableBrightcoveControls()
        subscribeToLiveDataEvents()

        // The accessibility delegate is installed on non-TV devices, or on a TV that has the
        // accessibility feature.
        if (context?.packageManager?.isTvDevice() == false ||
            context?.packageManager?.hasAccessibilityFeature() == true
        ) {
            setAccessibilityDelegate()
        }

        // Modal mode is requested here and released in onDetach.
        router.setModalMode(
            null,
            "request_modal_screen_mode"
        )
    }

    /**
     * Argument keys and loader settings. newInstance fills only the tag and navigation keys, so
     * DISABLE_RESUME_RESTART_ARGUMENT reads as false unless a caller adds it.
     */
    companion object {
        const val LOADER_DURATION = 200L
        const val LOADER_TYPE = 0

        const val PLAYER_TAG_ARG = "player_tag"
        const val SCREEN_NAVIGATION_KEY = "screen_navigation_key"

        internal const val PLAYER_CONTENT_URL = "player_content_url"
        internal const val PLAYER_CONTENT_ID = "player_content_id"
        internal const val PLAYER_SCREEN_NAME = "player_screen_name"
        internal const val DISABLE_RESUME_RESTART_ARGUMENT = "disable_resume_restart_arg"
        internal const val IS_MODAL_TAG: String = "is_modal"

        /**
         * Builds the fragment with the arguments that the vm delegate requires.
         */
        @JvmStatic
        fun newInstance(tag: String, navigation: ScreenNavigation): VideoPlayerComponent =
            VideoPlayerComponent().apply {
                arguments = Bundle().apply {
                    putString(PLAYER_TAG_ARG, tag)
                    putSerializable(SCREEN_NAVIGATION_KEY, navigation)
                }
            }
    }
}

// The view model's names as the screen calls them (here, since they build only with the view model).

private val VideoPlayerViewModel.nextVideoNavigationRoute get() = getNextVideoNavigationRoute()

/** Unknown ad types are not reported. */
private fun VideoPlayerViewModel.sendAdStart(adType: AdType?, duration: Long, mediaId: String?) {
    adType?.let { sendAdStart(it, duration, mediaId) }
}

/**
 * As with sendAdStart, a break with a null ad type is not reported.
 */
private fun VideoPlayerViewModel.sendAdBreakStart(position: Long, adType: AdType?, duration: Long) {
    adType?.let { sendAdBreakStart(position, it, duration) }
}

/**
 * A null throwable is replaced by an Exception with the same message, so the view model always
 * receives one.
 */
private fun VideoPlayerViewModel.sendPlayerError(message: String, throwable: Throwable?) =
    sendPlayerError(message, throwable ?: Exception(message))
