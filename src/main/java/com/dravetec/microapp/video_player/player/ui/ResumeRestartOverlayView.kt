/*
 * Inflates the resume/restart layout once and looks up every child from that root while the object
 * is built, so all properties point into the same view tree. Loading mode swaps the loader and the
 * two buttons, and isLoading reads the state back from the loader alone.
 */
package com.dravetec.microapp.video_player.player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dravetec.components.button.Button
import com.dravetec.components.image.Image
import com.dravetec.components.loader.Loader
import com.dravetec.components.progress_view.ProgressBarView
import com.dravetec.microapp.video_player.R

/** The resume/restart overlay inflated from video_player_resume_restart. */
class ResumeRestartOverlayView(context: Context) : VideoPlayerUi.ResumeRestartOverlay {
    /**
     * With a null root the inflated view comes back unattached and without parent layout params.
     */
    override val rootView: View = LayoutInflater.from(context).inflate(R.layout.video_player_resume_restart, null, false)
    override val resumeView: Button = rootView.findViewById(R.id.playerResume)
    override val restartView: Button = rootView.findViewById(R.id.playerRestart)
    override val episodeTitleView: TextView = rootView.findViewById(R.id.playerResumeEpisodeTitle)
    override val videoLabelView: TextView = rootView.findViewById(R.id.playerResumeVideoLabel)
    override val progressBarView: ProgressBarView = rootView.findViewById(R.id.playerResumeProgress)
    override val backgroundView: Image = rootView.findViewById(R.id.playerResumeBackground)
    override val loader: Loader = rootView.findViewById(R.id.playerResumeLoader)

    override fun enableLoadingMode(isEnabled: Boolean) {
        loader.visibility = if (isEnabled) View.VISIBLE else View.GONE
        // GONE rather than INVISIBLE, so the hidden buttons take no space while the loader shows.
        val buttons = if (isEnabled) View.GONE else View.VISIBLE
        resumeView.visibility = buttons
        restartView.visibility = buttons
    }

    /**
     * Only the loader's visibility counts; changing the buttons' visibility elsewhere does not
     * change the answer.
     */
    override fun isLoading(): Boolean = loader.visibility == View.VISIBLE
}
