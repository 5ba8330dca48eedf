/*
 * Switches a video player between full-screen and a minimized corner window, and shows end cards
 * when playback finishes. Mobile end cards use endCardList and TV end cards use endCardSwimlane.
 * On tablets the player is minimized beside the mobile end card; elsewhere playback is paused and
 * the player is hidden. Resizing first starts a delayed ChangeBounds transition on rootView, then
 * changes layout params and constraints, so the change animates. Host actions such as pausing,
 * navigating to a picked card and resize notices go through uiActionsListener, which stays null
 * until setActionsListener and is cleared again by release.
 */
package com.dravetec.microapp.video_player.player.ui.base

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.isTvDevice as isAndroidTv
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.utils.Logger
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.style.UpNextStyle
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.component.inject

abstract class BaseVideoPlayerComponent : VideoPlayerUi.VideoPlayerComponent, VideoPlayerKoinComponent {

    /**
     * Callbacks the hosting player supplies; every call site uses a safe call, so nothing happens
     * while no listener is set.
     */
    interface UIActionsListener {
        fun closePlayer()
        fun disableAutoHideAndShowControls()
        fun enableAutoHideAndHideControls()
        fun openNextVideo(navigationRoute: NavigationRouteModel)
        fun pausePlayback()
        fun playerResized(isMinimized: Boolean)
    }

    var uiActionsListener: UIActionsListener? = null

    override fun showMobileEndCard(
        model: ListModel,
        installedAppsHashmap: String?,
        subscriptionInfoHashmap: String?,
    ) {
        // Guards against rebuilding the end card and resizing the player again when an end card is
        // already on screen.
        if (isEndCardAlreadyVisible().not()) {
            setupMobileEndCard(model)
            endCardList?.visibility = View.VISIBLE
            closeBtn?.visibility = View.VISIBLE

            // A tablet keeps the video running in the minimized window next to the list; other
            // devices pause and hide the player so the list covers it.
            if (localAppConfig.isTablet()) {
                minimizeVideoPlayer()
            } else {
                uiActionsListener?.pausePlayback()
                videoPlayerWrapper?.visibility = View.GONE
            }
        }
    }

    override fun showOttEndCard(model: com.dravetec.components.list_of_lists.ott.model.ListModel) {
        if (isEndCardAlreadyVisible().not()) {
            setupOttEndCard(model)
            uiActionsListener?.pausePlayback()
            videoPlayerWrapper?.visibility = View.GONE
            endCardSwimlane?.visibility = View.VISIBLE
            // Posting defers the focus request until after the pending layout pass, because the
            // swimlane was GONE until the line above and could not take focus yet.
            endCardSwimlane?.post {
                endCardSwimlane?.requestFocus()
            }
        }
    }

    override fun hideEndCard() {
        endCardList?.visibility = View.GONE
        endCardSwimlane?.visibility = View.GONE
        closeBtn?.visibility = View.GONE
    }

    fun maximizeVideoPlayer() {
        Logger.logDebug(BaseVideoPlayerComponent::class.java.simpleName, ":: maximize player")
        maximizePlayer(videoPlayerWrapperContainer)
    }

    fun minimizeVideoPlayer() {
        Logger.logDebug(BaseVideoPlayerComponent::class.java.simpleName, ":: minimize player to picture in picture mode")
        // The minimized container gets its click and focus handling only on TV, and this is redone
        // on each minimize.
        if (layout.context.packageManager.isAndroidTv()) {
            setupMinimizedPlayerContainer()
        }
        minimizePlayer()
    }

    override fun hideIfShowingCC() {
        upNextControls?.hideIfShowingCC()
    }

    override fun handleWatchCreditsClick() {
        hideUpNext()
    }

    override fun isUpNextVisible(): Boolean = upNextControls?.visibility == View.VISIBLE

    /**
     * A missing upNextControls counts as not ended.
     */
    override fun isUpNextButtonEnded(): Boolean = upNextControls?.isEndedTimerUpNext() ?: false

    override fun showUpNext() {
        if (!isUpNextVisible()) {
            upNextControls?.show()
        }
    }

    override fun hideUpNext() {
        upNextControls?.hide()
    }

    override fun setStatePlaying() {
        upNextControls?.setStatePlaying()
    }

    override fun setStatePaused() {
        upNextControls?.setStatePaused()
    }

    override fun setActionsListener(listener: UIActionsListener) {
        uiActionsListener = listener
    }

    override fun release() {
        // The listener is cleared before the wrapper is released, so any later UI action reaching
        // this component calls nothing on the host.
        this.uiActionsListener = null
        videoPlayerWrapper?.release()
    }

    private fun setupMobileEndCard(autoPlaySwimlaneListModel: ListModel) {
        val listStylingTag = layout.context.getString(R.string.list_styling_tag)
        endCardList?.setup(
            listStylingTag,
            autoPlaySwimlaneListModel,
            onClickCallback = getMobileClickCallbacks(),
        )
    }

    private fun getMobileClickCallbacks(): CardCallbacks<BaseMobileCardModel> {
        return object : CardCallbacks<BaseMobileCardModel> {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                // A card without mobile metadata or a route is ignored, so the click does nothing.
                val navigationRoute = cardModel.mobileMetaData?.navigationRoute ?: return

                uiActionsListener?.openNextVideo(navigationRoute)
            }
        }
    }

    private fun isEndCardAlreadyVisible(): Boolean {
        // Checks the swimlane on TV and the list everywhere else, which matches the view each show
        // method makes visible.
        return if (layout.context.packageManager.isAndroidTv()) {
            endCardSwimlane?.visibility == View.VISIBLE
        } else {
            endCardList?.visibility == View.VISIBLE
        }
    }

    private fun setupOttEndCard(autoPlaySwimlaneListModel: com.dravetec.components.list_of_lists.ott.model.ListModel) {
        val listStylingTag = layout.context.getString(R.string.list_styling_tag)
        endCardSwimlane?.setup(
            moduleTag = listStylingTag,
            title = autoPlaySwimlaneListModel.title,
            listTag = autoPlaySwimlaneListModel.id,
            onCardClick = {
                val navigationRoute = it.ottMetaData?.navigationRoute ?: return@setup
                uiActionsListener?.openNextVideo(navigationRoute)
            },
        )
    }

    private fun maximizePlayer(view: View) {
        val transition = getTransition()

        // The transition must start before the params and constraints change, because
        // TransitionManager records the old bounds first and animates to the new ones.
        TransitionManager.beginDelayedTransition(rootView, transition)
        resizeVideoPlayerView(view, true)
        scaleAndTranslateVideoPlayerView(false)

        // On TV the container stops being focusable once full screen, and focus moves to the
        // player wrapper so remote keys go to the player.
        if (layout.context.packageManager.isAndroidTv()) {
            videoPlayerWrapperContainer.isFocusable = false
            videoPlayerWrapperContainer.isFocusableInTouchMode = false
            videoPlayerWrapper?.requestFocus()
        }

        // false tells the host the player is no longer minimized.
        uiActionsListener?.playerResized(false)
    }

    private fun minimizePlayer() {
        TransitionManager.beginDelayedTransition(rootView, getTransition())
        resizeVideoPlayerView(videoPlayerWrapperContainer, false)
        scaleAndTranslateVideoPlayerView(true)

        // On TV the minimized container must be focusable to be selected with the remote
        if (layout.context.packageManager.isAndroidTv()) {
            videoPlayerWrapperContainer.isFocusable = true
            videoPlayerWrapperContainer.isFocusableInTouchMode = true
        }

        uiActionsListener?.playerResized(true)
    }

    private fun scaleAndTranslateVideoPlayerView(isResized: Boolean) {
        val root = rootView
        val constraintSet = ConstraintSet()
        // Cloning copies the root's current constraints, so only the connections added below
        // change.
        constraintSet.clone(root)

        // When minimizing, start and bottom are tied to the parent, so the margins from
        // resizeVideoPlayerView place the window in the bottom-start corner. When maximizing, the
        // clone is applied unchanged.
        if (isResized) {
            constraintSet.connect(
                R.id.videoPlayerWrapperContainer,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
            )
            constraintSet.connect(
                R.id.videoPlayerWrapperContainer,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
            )
        }

        constraintSet.applyTo(root)
    }

    // Full screen when resized, otherwise the minimized player dimensions
    private fun resizeVideoPlayerView(view: View, isResized: Boolean) {
        // The view must sit in a ConstraintLayout; other layout params make this cast throw
        // ClassCastException.
        val params =
            view.layoutParams as ConstraintLayout.LayoutParams
        val height = if (isResized) {
            ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            // getDimension returns pixels as a float and toInt truncates it, so 120.7 px becomes
            // 120.
            layout.resources.getDimension(R.dimen.height_video_player).toInt()
        }
        val width = if (isResized) {
            ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            layout.resources.getDimension(R.dimen.width_video_player).toInt()
        }
        val spacingStart = if (isResized) {
            0
        } else {
            layout.resources.getDimension(R.dimen.spacing_start_video_player).toInt()
        }
        val spacingBottom = if (isResized) {
            0
        } else {
            layout.resources.getDimension(R.dimen.spacing_bottom_video_player).toInt()
        }
        val paddingDimension = if (isResized) {
            0
        } else {
            layout.resources.getDimension(R.dimen.minimized_video_player_padding).toInt()
        }

        params.height = height
        params.width = width
        params.marginStart = spacingStart
        params.bottomMargin = spacingBottom
        // The params must be assigned back to the view to request a new layout, even though the
        // same object was changed.
        view.layoutParams = params

        // Padding changes only on TV, where it leaves a border of the container's focus-dependent
        // background around the minimized video.
        if (layout.context.packageManager.isAndroidTv()) {
            view.setPadding(paddingDimension, paddingDimension, paddingDimension, paddingDimension)
        }
    }

    private fun applyMinimizedPlayerContainerStyle() {
        // When upNextControls is null, Kotlin's nullable toString gives the text "null", and that
        // is used as the tag for the lookup.
        val style = UpNextStyle.getStyleOrNull((upNextControls?.tag).toString(), stylingManager)
        videoPlayerWrapperContainer.apply {
            // Without a style, no background is set and no focus listener is installed.
            style?.minimizedPlayerContainerBackgroundStyle?.let { backgroundStyle ->
                backgroundStyle.unfocusedColor?.value?.let {
                    setBackgroundColor(it.toInt())
                }

                // This replaces any earlier focus listener on the container, so repeated minimizes
                // leave one listener. The colour swaps to the focused value on focus gain and back
                // to the unfocused value on loss.
                setOnFocusChangeListener { _, b ->
                    if (b) {
                        backgroundStyle.focusedColor?.value?.let {
                            setBackgroundColor(it.toInt())
                        }
                    } else {
                        backgroundStyle.unfocusedColor?.value?.let {
                            setBackgroundColor(it.toInt())
                        }
                    }
                }
            }
        }
    }

    private fun setupMinimizedPlayerContainer() {
        applyMinimizedPlayerContainerStyle()

        // Clicking the minimized window first removes Up Next and every end card view, then
        // restores the player.
        videoPlayerWrapperContainer.setOnClickListener {
            hideUpNext()
            hideEndCard()
            if (layout.context.packageManager.isAndroidTv()) {
                maximizeVideoPlayer()
            } else if (localAppConfig.isTablet()) {
                maximizeVideoPlayer()
            } else {
                // This branch only makes the hidden wrapper visible again and does not change its
                // size.
                videoPlayerWrapper?.visibility = View.VISIBLE
            }
        }
    }

    private fun getTransition(): Transition {
        // ChangeBounds animates the size and position changes, and ArcMotion moves the view along
        // a curved path rather than a straight line.
        val transition: Transition = androidx.transition.ChangeBounds()
        transition.setPathMotion(androidx.transition.ArcMotion())
        transition.duration = TRANSITION_DURATION_MILISECONDS

        return transition
    }

    /**
     * Koin resolves this lazily on first access, so it must be available before any style lookup
     * runs.
     */
    val stylingManager: StylingManager by inject()

    private val localAppConfig: LocalAppConfig by inject()

    companion object {
        // A 2_000 ms duration makes each minimize or maximize animation last two seconds.
        private const val TRANSITION_DURATION_MILISECONDS: Long = 2_000
    }
}
