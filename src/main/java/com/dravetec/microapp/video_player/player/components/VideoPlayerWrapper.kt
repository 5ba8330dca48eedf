/*
 * Builds the player area in code by stacking the video view, the full-size video and ad controls,
 * a bottom-end skip button and a centred loader, with every overlay starting hidden. Callers reach
 * the parts through the getters and toggle them through the show and hide methods; setup only
 * adjusts the live-specific controls and then reports back. Key events go first to an attached
 * controller. isMinimized ties the skip button to the minimized state, and release detaches the
 * controller, the click listener and the thumbnails.
 */
package com.dravetec.microapp.video_player.player.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.mediarouter.app.MediaRouteButton
import com.brightcove.player.view.BaseVideoView
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.loader.Loader
import com.dravetec.components.loader.model.LoaderModel
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.player.controls.AdControls
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl

/**
 * The player area: the SDK's video view with the video controls, the ad controls, the skip
 * intro button and a loader over it. Key events go to the key events controller first.
 */
class VideoPlayerWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnControlsInitializedCallback {
        fun onControlsInitialized()
    }

    interface OnPlayerClickListener {
        fun changePlaybackControlsState()
    }

    /**
     * Added first, so every later child is drawn above the video.
     */
    private val videoView = BaseVideoView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val videoControls = Controls(context).also {
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private val adControls = AdControls(context).also {
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private val skipButton = Button(context).also {
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }
    private val loader = Loader(context).also {
        it.visibility = View.GONE
        // 48dp converted to pixels, so at density 2.0 the loader is 96px square.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(it, LayoutParams(size, size, Gravity.CENTER))
    }
    private var keyEventsController: KeyEventsControllerImpl? = null
    private var thumbnails: Map<Long, String> = emptyMap()
    private var skipIntroModel: SkipIntroModel? = null
    /**
     * Set by playerMinimized and cleared by playerExpanded. While it is set,
     * setSkipButtonVisibility keeps the skip button hidden.
     */
    private var isMinimized = false

    fun setup(isLive: Boolean, callback: OnControlsInitializedCallback) {
        // A live stream can't be seeked, so rewind and forward are hidden and the live badge is
        // shown. The callback runs only after these changes.
        val seekVisibility = if (isLive) View.GONE else View.VISIBLE
        videoControls.liveBadge.visibility = if (isLive) View.VISIBLE else View.GONE
        videoControls.rewindButton.visibility = seekVisibility
        videoControls.forwardButton.visibility = seekVisibility
        callback.onControlsInitialized()
    }

    fun setPlayerClickListener(listener: OnPlayerClickListener?) {
        // The lambda reads listener at click time. Even a null listener installs a handler, which
        // then does nothing on click.
        videoView.setOnClickListener { listener?.changePlaybackControlsState() }
    }

    fun getVideoView(): BaseVideoView = videoView

    fun getVideoControls(): Controls = videoControls

    fun getAdControls(): AdControls = adControls

    fun getVideoControlsCastingButton(): MediaRouteButton = videoControls.castingButton

    /**
     * The binding's casting button is nullable, so this returns null when the inflated ad layout
     * has no such view.
     */
    fun getAdControlsCastingButton(): MediaRouteButton? = adControls.binding.castingBtn

    fun setCastingButtonsVisibility(visibility: Int) {
        // Goes through setCastingVisibility so the lazily made media route button is not created
        // just to hide it.
        videoControls.setCastingVisibility(visibility)
        adControls.binding.castingBtn?.visibility = visibility
    }

    fun setKeyEventsController(controller: KeyEventsControllerImpl?) {
        keyEventsController = controller
    }

    /**
     * The controller is told whether the key is repeating (repeatCount above 0). Only a true
     * result consumes the event; false, or no controller, falls through to the FrameLayout's own
     * dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        keyEventsController?.dispatchKeyEvent(event, event.repeatCount > 0) == true || super.dispatchKeyEvent(event)

    fun setupLoader() {
        // Starts the loader with a model built from LOADER_TICK_MILLIS. Whether it shows is
        // handled separately by showLoading and hideLoading.
        loader.start(null, LoaderModel(LOADER_TICK_MILLIS, 0))
    }

    fun showLoading() {
        loader.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loader.visibility = View.GONE
    }

    fun isLoadingVisible(): Boolean = loader.visibility == View.VISIBLE

    /** Thumbnails by position (ms) for the seek preview. */
    fun setThumbnails(thumbnails: Map<Long, String>?) {
        // A null map is stored as empty, so the field is never null.
        this.thumbnails = thumbnails.orEmpty()
    }

    fun setupSkipButton(model: SkipIntroModel) {
        // Only stores the model. It is applied when setupSkipButtonClickLister runs, so this must
        // be called first.
        skipIntroModel = model
    }

    fun setupSkipButtonClickLister(callback: () -> Unit) {
        // With no stored model the button gets an empty-titled ButtonModel, but a click still
        // reaches callback.
        skipButton.setup(null, skipIntroModel?.skipButton ?: ButtonModel("")) { callback() }
    }

    fun setSkipButtonVisibility(visible: Boolean) {
        // A minimized player never shows the button, whatever visible asks for.
        skipButton.visibility = if (visible && !isMinimized) View.VISIBLE else View.GONE
    }

    fun setSkipButtonMarginBottom(bottomMargin: Int) {
        (skipButton.layoutParams as LayoutParams).bottomMargin = bottomMargin
        // Changes the margin in place on the params given at creation, which are this
        // FrameLayout's LayoutParams; requestLayout applies the change.
        skipButton.requestLayout()
    }

    fun playerMinimized() {
        isMinimized = true
        // Hides the button at once. playerExpanded does not show it again, so it returns only on
        // the next setSkipButtonVisibility(true).
        skipButton.visibility = View.GONE
    }

    fun playerExpanded() {
        isMinimized = false
    }

    fun release() {
        keyEventsController = null
        videoView.setOnClickListener(null)
        thumbnails = emptyMap()
    }

    companion object {
        private const val LOADER_TICK_MILLIS = 200L
    }
}
