/*
 * Builds a video player screen from one inflated layout by handing its bound views to the slots
 * that BaseVideoPlayerComponent declares, and delegates skip-intro handling to the player wrapper.
 * A back-arrow close button is styled and wired in init, and its visibility follows the up-next
 * panel: it is shown with the panel and hidden with it. Showing up-next shrinks the player, and a
 * watch-credits click restores it to full size.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView

import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.swimlane.HorizontalSwimlane
import com.dravetec.components.text.Text
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.VideoPlayerComponentAmcplusBinding
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent

import org.koin.core.component.inject

internal class AmcPlusVideoPlayerComponent(
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseVideoPlayerComponent() {

    /**
     * The layout is inflated with attachToRoot false, so container only supplies layout parameters
     * and the caller must attach the view.
     */
    override val layout: View = inflater.inflate(R.layout.video_player_component_amcplus, container, false)
    private val binding = VideoPlayerComponentAmcplusBinding.bind(layout)
    private val amcnResources by inject<AmcnResources>()

    override val rootView: ConstraintLayout = binding.rootContainer
    override val endCardList: ListComponent? = binding.endCardList
    override val endCardSwimlane: HorizontalSwimlane? = binding.endCardSwimlane
    override val endCardTitle: Text? = binding.endCardTitle
    override val endCardSubtitle: Text? = binding.endCardSubtitle
    override val videoPlayerWrapperContainer: LinearLayout = binding.videoPlayerWrapperContainer
    override val videoPlayerWrapper: VideoPlayerWrapper = binding.videoPlayerWrapper
    override val upNextControls: UpNextControls = binding.upNextControls
    override val closeBtn: Button? = binding.closeButton
    override val resumeRestartOverlay: FrameLayout = binding.resumeRestartOverlay
    override val container: FragmentContainerView = binding.container
    /**
     * This layout has no ad frame or web view, so both slots are null.
     */
    override val adFrame: ViewGroup? = null
    override val webView: WebView? = null

    /**
     * The close button is hidden first, then the base class hides the panel.
     */
    override fun hideUpNext() {
        closeBtn?.visibility = View.GONE
        super.hideUpNext()
    }

    override fun setupSkipButtonClickLister(callback: () -> Unit) {
        binding.videoPlayerWrapper.setupSkipButtonClickLister(callback)
    }

    override fun setupSkipButton(skipIntroModel: SkipIntroModel) {
        binding.videoPlayerWrapper.setupSkipButton(skipIntroModel)
    }

    override fun setSkipButtonVisibility(visible: Boolean) {
        binding.videoPlayerWrapper.setSkipButtonVisibility(visible)
    }

    override fun setSkipButtonMarginBottom(bottomMargin: Int) {
        binding.videoPlayerWrapper.setSkipButtonMarginBottom(bottomMargin)
    }

    override fun isUpNextButtonEnded(): Boolean = upNextControls.isEndedTimerUpNext()

    /**
     * The init block runs after the property initializers above it, so binding and closeBtn are
     * already set; closeBtnModel below is a getter with no backing field, so it can be read here.
     */
    init {
        setupCloseButton()
    }

    private fun setupCloseButton() {
        val styleTag = layout.context.getString(R.string.controls_styling_tag)
        // If no style matches the tag, styleKey is null and that null is passed to setupButton.
        val styling = ControlsStyle.getStyleOrNull(styleTag, stylingManager)
        val styleKey = styling?.controlsButtonsStyleKey
        closeBtn?.setupButton(styleKey, closeBtnModel, {
            // uiActionsListener is read when the click happens, so a listener set after
            // construction is used; if it is null, the click does nothing.
            uiActionsListener?.closePlayer()
        })

        closeBtn?.setContentDescription(amcnResources.getTitleM15("back"))
    }

    override fun showUpNext() {
        // The player is minimized only when the panel goes from hidden to visible, so repeated
        // calls do not minimize it again.
        if (!isUpNextVisible) {
            minimizeVideoPlayer()
        }
        closeBtn?.visibility = View.VISIBLE
        super.showUpNext()
    }

    /**
     * Caption clicks and control-visibility changes trigger no action in this layout.
     */
    override fun handleInteractedControlCC() {
    }

    override fun showUpNextIfClickCC() {
    }

    override fun handleUserInteractedWithControls(isControlVisible: Boolean?) {
    }

    override fun handleWatchCreditsClick() {
        super.handleWatchCreditsClick()
        // This restores the player to full size after showUpNext minimized it.
        maximizeVideoPlayer()
    }

    /**
     * Each read builds a new model with an empty label and only the back_arrow icon.
     */
    private val closeBtnModel: ButtonModel
        get() {
            return ButtonModel("", IconModel("back_arrow"))
        }

    companion object {
        const val ANIMATION_DURATION_MILLIS = 200L
    }
}
