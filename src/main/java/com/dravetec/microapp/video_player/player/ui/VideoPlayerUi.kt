/*
 * Declares what an app must supply for the player screen. The player asks it to inflate a
 * VideoPlayerComponent, whose views and methods cover playback state, end cards, up next, captions
 * and the skip button, and to create a ResumeRestartOverlay. getLoaderMode says whether that
 * overlay also serves as the loading screen. Most views are nullable, so a layout may leave out
 * parts it does not have.
 */
package com.dravetec.microapp.video_player.player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.dravetec.components.button.Button
import com.dravetec.components.image.Image
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.loader.Loader
import com.dravetec.components.progress_view.ProgressBarView
import com.dravetec.components.swimlane.HorizontalSwimlane
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent

/** What the app gives the player for its screen: the layout, the resume/restart overlay and the loader mode. */
interface VideoPlayerUi {

    /** RESUME_RESTART: the resume/restart overlay stands in as the loading screen. */
    enum class LoaderMode { DEFAULT, RESUME_RESTART }

    /**
     * Builds the screen from the given inflater; container may be null, so an implementation
     * cannot count on a parent.
     */
    fun inflateVideoPlayerComponent(inflater: LayoutInflater, container: ViewGroup?): VideoPlayerComponent

    /**
     * The context is nullable here; AmcPlusVideoPlayerUi throws through requireNotNull when it is
     * null.
     */
    fun createRestartResumeOverlay(context: Context?): ResumeRestartOverlay

    /**
     * Either DEFAULT or RESUME_RESTART, as described on LoaderMode.
     */
    fun getLoaderMode(): LoaderMode

    /** The player screen's views and what they do. */
    interface VideoPlayerComponent {
        val layout: View
        val rootView: ConstraintLayout
        /**
         * The end card views are nullable, so a layout can omit the mobile list, the OTT swimlane
         * or the texts.
         */
        val endCardList: ListComponent?
        val endCardSwimlane: HorizontalSwimlane?
        val endCardTitle: Text?
        val endCardSubtitle: Text?
        val videoPlayerWrapperContainer: LinearLayout
        /**
         * The wrapper may be null while its container may not, so every layout must provide the
         * container.
         */
        val videoPlayerWrapper: VideoPlayerWrapper?
        val upNextControls: UpNextControls?
        val closeBtn: Button?
        val resumeRestartOverlay: FrameLayout?
        val container: FragmentContainerView?
        val adFrame: ViewGroup?
        val webView: WebView?

        fun showMobileEndCard(model: ListModel, installedAppsHashmap: String?, subscriptionInfoHashmap: String?)
        /**
         * Takes the OTT list_of_lists ListModel, a different type from the mobile ListModel that
         * showMobileEndCard takes.
         */
        fun showOttEndCard(model: com.dravetec.components.list_of_lists.ott.model.ListModel)
        fun hideEndCard()
        fun hideIfShowingCC()
        fun handleWatchCreditsClick()
        fun isUpNextVisible(): Boolean
        fun isUpNextButtonEnded(): Boolean
        fun showUpNext()
        fun hideUpNext()
        fun setStatePlaying()
        fun setStatePaused()
        fun setActionsListener(listener: BaseVideoPlayerComponent.UIActionsListener)
        fun release()
        /**
         * Registers what a skip tap does; setupSkipButton fills the button's content from the
         * model separately.
         */
        fun setupSkipButtonClickLister(callback: () -> Unit)
        fun setupSkipButton(skipIntroModel: SkipIntroModel)
        fun setSkipButtonVisibility(visible: Boolean)
        fun setSkipButtonMarginBottom(bottomMargin: Int)
        fun handleInteractedControlCC()
        fun showUpNextIfClickCC()
        fun handleUserInteractedWithControls(isControlVisible: Boolean?)
    }

    /** The overlay that offers resuming from the saved position or restarting. */
    interface ResumeRestartOverlay {
        /**
         * The only required view; each child below is nullable, so an overlay layout may lack any
         * of them.
         */
        val rootView: View
        val resumeView: Button?
        val restartView: Button?
        val episodeTitleView: TextView?
        val videoLabelView: TextView?
        val progressBarView: ProgressBarView?
        val backgroundView: Image?
        val loader: Loader?

        /** In loading mode the loader shows instead of the buttons. */
        fun enableLoadingMode(isEnabled: Boolean)
        /**
         * Reports whether loading mode is on, as last set through enableLoadingMode.
         */
        fun isLoading(): Boolean
    }
}
