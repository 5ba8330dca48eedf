/*
 * Drives the on-screen video controls and the ad controls from playback events. setup wires the
 * buttons and the seek bar to ControlsActionsCommands, and the player then feeds in play state,
 * progress, duration, ad and caption events. Visibility is gated by shared flags: showing allowed,
 * ad break and minimized. A main-looper handler posts autoHide AUTO_HIDE_MILLIS after the last
 * show or interaction, but only while auto-hide is enabled. Seeking and trick play switch
 * auto-hide off until they end. Nothing reaches the views before setup, and release cancels the
 * pending hide and the captions collection and drops the views and callbacks.
 */
package com.dravetec.microapp.video_player.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.SeekBar
import com.dravetec.core.extensions.isTv
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.player.controls.AdControls
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.track.text.TextTracksDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Drives the video and ad controls: shows and auto-hides them, keeps the play state, the seek bar
 * and times, the captions menu, the ad state and the skip intro button in step with playback, and
 * turns taps into ControlsActionsCommands.
 */
class ControlsController : VideoPlayerKoinComponent {

    /**
     * Every control action and visibility change is reported to the owner through this interface,
     * and the controller holds no player of its own.
     */
    interface ControlsActionsCommands {
        fun forward()
        fun backward()
        fun closePlayer()
        fun playPause()
        fun startVideoFromBeginning()
        fun selectAudioTrack(locale: String)
        fun enableCaptions(locale: String)
        fun disableCaptions()
        fun seekingStarted(position: Long)
        fun seekingFinished(position: Long)
        fun pausePlayback()
        fun changeSkipIntroBntVisibility(isVisible: Boolean)
        fun changeSkipIntroBntMarginBottom(marginBottom: Int)
        fun isUpNextVisible(): Boolean
        fun onControlsShown(isTvDevice: Boolean, isAccessibilityEnabled: Boolean)
        fun onControlsHidden(isTvDevice: Boolean, isAccessibilityEnabled: Boolean)
        fun onCloseButtonVisibilityChanged(view: View, isVisible: Boolean)
    }

    /**
     * onInteractedWithControls gets null from the playback buttons and the caller's CC-key flag
     * from the captions menu, so the owner can tell the two apart.
     */
    interface InteractionListener {
        fun onInteractedWithControls(isTriggeredByCCKey: Boolean?)
        fun onInteractedWithCC()
    }

    /**
     * Injected lazily from the player's own Koin through VideoPlayerKoinComponent, so
     * VideoPlayerKoinContext must hold an application before captionsReceived first touches it.
     */
    private val textTracksDataProvider: TextTracksDataProvider by inject()
    /**
     * A main-looper handler, so autoHide and the views it touches run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only the captions collection runs in this scope; release cancels that job, not the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var captionsJob: Job? = null
    /**
     * One runnable instance, so removeCallbacks can cancel exactly the pending hide before a new
     * one is posted.
     */
    private val autoHide = Runnable { hideControls() }
    private var controls: Controls? = null
    private var adControls: AdControls? = null
    private var commands: ControlsActionsCommands? = null
    private var interactionListener: InteractionListener? = null
    private var skipIntroModel: SkipIntroModel? = null
    /**
     * If this is false, or isAdBreak or isMinimized is true, showControls returns without showing
     * anything.
     */
    private var isShowingAllowed = true
    /**
     * Cleared by seeking, scrubbing and trick play, and while it is false no hide is scheduled, so
     * the controls stay up. setStatePlaying and enableControlsAutoHide set it again.
     */
    private var isAutoHideEnabled = true
    private var isAdBreak = false
    private var isLoading = false
    private var isMinimized = false
    private var isSeeking = false
    /**
     * The last visibility sent for the skip intro button, so changeSkipIntroBntVisibility fires
     * only on a change.
     */
    private var isSkipIntroVisible = false
    /**
     * Duration in ms, kept for the time labels during user drags.
     */
    private var duration = 0L

    /**
     * Play/pause, rewind and forward count as interaction and restart the hide timer, while close
     * does not. The CC button toggles the menu with isTriggeredByCCKey false. The ad controls get
     * only play/pause and close.
     */
    fun setup(
        videoControls: Controls?,
        adControls: AdControls?,
        commands: ControlsActionsCommands,
        interactionListener: InteractionListener,
    ) {
        controls = videoControls
        this.adControls = adControls
        this.commands = commands
        this.interactionListener = interactionListener
        videoControls?.apply {
            playPauseButton.setOnClickListener { interacted(); commands.playPause() }
            rewindButton.setOnClickListener { interacted(); commands.backward() }
            forwardButton.setOnClickListener { interacted(); commands.forward() }
            closeButton.setOnClickListener { commands.closePlayer() }
            captionsButton.setOnClickListener { changeMenuState(false) }
            seekBar.setOnSeekBarChangeListener(seekListener)
        }
        adControls?.setOnPlayPause { commands.playPause() }
        adControls?.binding?.closeBtn?.setOnClickListener { commands.closePlayer() }
    }

    /**
     * While the user drags, isSeeking stops setCurrentProgress from moving the thumb and auto-hide
     * is off. On release the final thumb position goes to seekingFinished and a new hide is
     * scheduled.
     */
    private val seekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only user drags relabel here, because programmatic progress is labelled in
            // setCurrentProgress.
            if (fromUser) controls?.setTimes(progress.toLong(), duration)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isSeeking = true
            disableControlsAutoHide()
            commands?.seekingStarted(seekBar.progress.toLong())
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            isSeeking = false
            commands?.seekingFinished(seekBar.progress.toLong())
            enableControlsAutoHide(true)
        }
    }

    private fun interacted() {
        interactionListener?.onInteractedWithControls(null)
        if (isAutoHideEnabled) scheduleAutoHide()
    }

    /**
     * Removing first keeps a single pending hide, so each call restarts the full 4 s countdown.
     */
    private fun scheduleAutoHide() {
        handler.removeCallbacks(autoHide)
        handler.postDelayed(autoHide, AUTO_HIDE_MILLIS)
    }

    /**
     * False while no controls are set up, because there is no context to ask.
     */
    private fun isTvDevice(): Boolean = controls?.context?.let { isTv(it) } == true

    private fun isAccessibilityEnabled(): Boolean =
        (controls?.context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?)?.isEnabled == true

    fun allowControlsShowing(isAllowed: Boolean) {
        isShowingAllowed = isAllowed
        if (!isAllowed) hideControls()
    }

    /**
     * The shown callbacks fire only on a hidden-to-visible change. Any pending hide is cancelled,
     * and a new one is scheduled only when asked and enabled, so triggerAutoHide false leaves the
     * controls up indefinitely.
     */
    fun showControls(triggerAutoHide: Boolean = true) {
        val controls = controls ?: return
        if (!isShowingAllowed || isAdBreak || isMinimized) return
        val wasVisible = controls.isVisible
        controls.visibility = View.VISIBLE
        if (!wasVisible) {
            commands?.onControlsShown(isTvDevice(), isAccessibilityEnabled())
            commands?.onCloseButtonVisibilityChanged(controls.closeButton, true)
        }
        handler.removeCallbacks(autoHide)
        if (triggerAutoHide && isAutoHideEnabled) scheduleAutoHide()
    }

    /**
     * Cancels the hide and closes the menu even when the controls are already hidden; the hidden
     * callbacks fire only on a visible-to-gone change.
     */
    fun hideControls() {
        handler.removeCallbacks(autoHide)
        val controls = controls ?: return
        controls.hideMenu()
        if (!controls.isVisible) return
        controls.visibility = View.GONE
        commands?.onControlsHidden(isTvDevice(), isAccessibilityEnabled())
        commands?.onCloseButtonVisibilityChanged(controls.closeButton, false)
    }

    fun changeControlsVisibilityState() {
        if (controls?.isVisible == true) hideControls() else showControls()
    }

    fun enableControlsAutoHide(triggerAutoHide: Boolean) {
        isAutoHideEnabled = true
        // Scheduling only while visible avoids posting a hide for controls that are already gone.
        if (triggerAutoHide && controls?.isVisible == true) scheduleAutoHide()
    }

    fun disableControlsAutoHide() {
        isAutoHideEnabled = false
        handler.removeCallbacks(autoHide)
    }

    /** Opens or closes the captions menu; the controls stay up while it is open. */
    fun changeMenuState(isTriggeredByCCKey: Boolean? = false) {
        val controls = controls ?: return
        // Opening shows the controls without a hide timer, so they stay while the menu is open,
        // and closing restarts the timer if auto-hide is enabled.
        if (controls.isMenuVisible) {
            controls.hideMenu()
            if (isAutoHideEnabled) scheduleAutoHide()
        } else {
            showControls(triggerAutoHide = false)
            controls.showMenu()
            interactionListener?.onInteractedWithControls(isTriggeredByCCKey)
            interactionListener?.onInteractedWithCC()
        }
    }

    fun setStatePlaying() {
        controls?.setPlaying(true)
        controls?.trickPlayLabel?.visibility = View.GONE
        adControls?.setPlaying(true)
        // Playing turns auto-hide back on even after seeking or trick play disabled it, and
        // schedules a hide only if the controls are visible.
        isAutoHideEnabled = true
        if (controls?.isVisible == true) scheduleAutoHide()
    }

    fun setStatePaused() {
        controls?.setPlaying(false)
        adControls?.setPlaying(false)
    }

    fun setStateRewind() = showTrickPlay("<< ")

    fun setStateFastForward() = showTrickPlay(">> ")

    fun scrubbingStarted() {
        disableControlsAutoHide()
        showControls(triggerAutoHide = false)
    }

    /**
     * Trick play keeps the controls up with no timer and labels the direction; trickPlayFinished
     * removes the label and schedules the hide again.
     */
    private fun showTrickPlay(label: String) {
        disableControlsAutoHide()
        showControls(triggerAutoHide = false)
        controls?.trickPlayLabel?.apply {
            text = label
            visibility = View.VISIBLE
        }
    }

    fun trickPlayFinished(isScrubbing: Boolean) {
        controls?.trickPlayLabel?.visibility = View.GONE
        enableControlsAutoHide(true)
    }

    fun setVideoDuration(duration: Long) {
        this.duration = duration
        // The seek bar counts in ms as Int; the labels are redrawn from the current thumb position
        // against the new duration.
        controls?.seekBar?.max = duration.toInt()
        controls?.setTimes(controls?.seekBar?.progress?.toLong() ?: 0, duration)
    }

    fun setCurrentProgress(progress: Long, isInitialBuffered: Boolean) {
        // During a user drag the thumb and labels follow the finger, not playback, but the skip
        // intro check still runs.
        if (!isSeeking) {
            controls?.seekBar?.progress = progress.toInt()
            controls?.setTimes(progress, duration)
        }
        updateSkipIntro(progress)
    }

    /** Live streams show the program's progress and its length as given. */
    fun setCurrentProgress(programProgress: Long, programDuration: String?) {
        controls?.positionView?.text = Controls.formatTime(programProgress)
        controls?.durationView?.text = programDuration.orEmpty()
    }

    private fun updateSkipIntro(progress: Long) {
        val intro = skipIntroModel ?: return
        // Intro bounds are in seconds and progress in ms. With introStart 30 and introEnd 90, the
        // button shows from 30000 through 89999 and hides at 90000, and it never shows during an
        // ad break.
        val isInIntro = !isAdBreak &&
            progress >= TimeUnit.SECONDS.toMillis(intro.introStart) &&
            progress < TimeUnit.SECONDS.toMillis(intro.introEnd)
        if (isInIntro != isSkipIntroVisible) {
            isSkipIntroVisible = isInIntro
            commands?.changeSkipIntroBntVisibility(isInIntro)
        }
    }

    fun setSkipInfoModel(model: SkipIntroModel?) {
        skipIntroModel = model
    }

    fun setVideoMetadata(data: VideoData) {
        // Joins the show title and the title with " · " and drops nulls, so when both are null the
        // title becomes empty.
        controls?.titleView?.text = listOfNotNull(data.showTitle, data.title).joinToString(" · ")
    }

    fun setLiveProgram(program: LiveProgram?) {
        // The live badge shows even for a null program, which leaves the title as it was.
        controls?.liveBadge?.visibility = View.VISIBLE
        program?.let { controls?.titleView?.text = listOfNotNull(it.title, it.subtitle).joinToString(" · ") }
    }

    /** The menu follows the available tracks, the chosen one and the on/off state. */
    fun captionsReceived() {
        // Cancelling first keeps a single collector when captions are reported again.
        captionsJob?.cancel()
        captionsJob = scope.launch {
            // Re-emits whenever any of the three flows changes, and when captions are off the
            // selected track is passed as null, so no entry is marked.
            combine(
                textTracksDataProvider.getAvailableLanguage(),
                textTracksDataProvider.getSelectedTrack(),
                textTracksDataProvider.closeCaptionState(),
            ) { languages, selected, isEnabled -> languages to selected.takeIf { isEnabled } }
                .collect { (languages, selected) ->
                    controls?.setCaptionsMenu(languages, selected) { language ->
                        if (language == null) commands?.disableCaptions() else commands?.enableCaptions(language)
                        // A null pick turns captions off and any language turns them on, and the
                        // menu closes after either choice.
                        controls?.hideMenu()
                    }
                }
        }
    }

    fun captionsStateChanged(isActive: Boolean) {
        controls?.captionsButton?.isActivated = isActive
    }

    fun setAdMarkers(markers: List<Float>) {
        controls?.seekBar?.setAdMarkers(markers)
    }

    fun removeAdMarker(position: Float) {
        controls?.seekBar?.removeAdMarker(position)
    }

    /** During an ad break the video controls give way to the ad controls; seeking is not offered. */
    fun adBreakStarted(duration: Long) {
        // Hides the controls and any visible skip intro button, then shows the ad controls at
        // position 0 with the break's duration as both length and time left.
        hideControls()
        isAdBreak = true
        if (isSkipIntroVisible) {
            isSkipIntroVisible = false
            commands?.changeSkipIntroBntVisibility(false)
        }
        adControls?.visibility = View.VISIBLE
        adControls?.setAdProgress(0, duration, duration)
    }

    fun adStarted(duration: Long, adBreak: AdBreakInfo?) {
        adControls?.visibility = View.VISIBLE
        adControls?.setPlaying(true)
        // Time left starts at the whole break's duration, or at the ad's own duration when no
        // break is known.
        adControls?.setAdProgress(0, duration, adBreak?.duration ?: duration)
    }

    fun adProgressChanged(position: Long, duration: Long, timeLeft: Long) {
        adControls?.setAdProgress(position, duration, timeLeft)
    }

    fun adPaused() {
        adControls?.setPlaying(false)
    }

    fun adResumed() {
        adControls?.setPlaying(true)
    }

    fun adBreakCompleted() {
        // Clearing the flag lets showControls and the skip intro check work again, but the video
        // controls are not reshown here.
        isAdBreak = false
        adControls?.visibility = View.GONE
    }

    fun loadingStarted() {
        isLoading = true
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // loading.
        controls?.playPauseButton?.visibility = View.INVISIBLE
    }

    fun loadingFinished() {
        isLoading = false
        controls?.playPauseButton?.visibility = View.VISIBLE
    }

    fun playerMinimized() {
        // Hides first and then sets the flag, so showControls refuses until playerExpanded clears
        // it.
        hideControls()
        isMinimized = true
    }

    fun playerExpanded() {
        isMinimized = false
    }

    fun release() {
        // Detaches the seek listener before dropping the views, so no drag can reach the dropped
        // commands.
        handler.removeCallbacks(autoHide)
        captionsJob?.cancel()
        controls?.seekBar?.setOnSeekBarChangeListener(null)
        controls = null
        adControls = null
        commands = null
        interactionListener = null
    }

    companion object {
        /**
         * 4 s from the last show, interaction or re-enable.
         */
        const val AUTO_HIDE_MILLIS = 4_000L
    }
}
