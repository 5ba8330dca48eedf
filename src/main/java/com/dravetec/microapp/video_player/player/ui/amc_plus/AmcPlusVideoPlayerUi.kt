/*
 * Supplies the AMC+ screen to the player: AmcPlusVideoPlayerComponent as the layout,
 * ResumeRestartOverlayView as the overlay, and the loader mode fixed at construction, DEFAULT
 * unless one is passed. Two internal extensions below give shorter names to the up-next check and
 * to button setup.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.microapp.video_player.player.ui.ResumeRestartOverlayView
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

/** The player screen in the AMC+ layout; what the app hands to AmcnVideoPlayer.setupOnce. */
class AmcPlusVideoPlayerUi(private val loaderMode: VideoPlayerUi.LoaderMode = VideoPlayerUi.LoaderMode.DEFAULT) : VideoPlayerUi {

    override fun inflateVideoPlayerComponent(inflater: LayoutInflater, container: ViewGroup?): VideoPlayerUi.VideoPlayerComponent =
        AmcPlusVideoPlayerComponent(inflater, container)

    /**
     * requireNotNull throws IllegalArgumentException on a null context before any inflation
     * starts.
     */
    override fun createRestartResumeOverlay(context: Context?): VideoPlayerUi.ResumeRestartOverlay =
        ResumeRestartOverlayView(requireNotNull(context))

    override fun getLoaderMode(): VideoPlayerUi.LoaderMode = loaderMode
}

/**
 * A property form of isUpNextVisible(), evaluated again on every read.
 */
internal val VideoPlayerUi.VideoPlayerComponent.isUpNextVisible: Boolean get() = isUpNextVisible()

internal fun Button.setupButton(styleKey: String?, model: ButtonModel, callback: (NavigationRouteModel?) -> Unit) =
    setup(styleKey, model, callback)
