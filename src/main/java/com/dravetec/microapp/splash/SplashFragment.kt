/*
 * Shows a splash screen whose content is chosen by a Params value passed in the fragment
 * arguments. It shows either a logo alone, a static logo with a loader, or a muted video from a
 * resource; when the video finishes, it is hidden, the constraints are rewired and the loader
 * appears. The binding is created in onViewCreated and every view access goes through it nullably.
 * onDestroyView detaches the video listeners, releases the prepared MediaPlayer and clears the
 * binding.
 */
package com.dravetec.microapp.splash

import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dravetec.components.loader.model.LoaderModel
import com.dravetec.components.progress_view.model.ProgressModel
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ColorValue
import com.dravetec.microapp.splash.di.SplashKoinComponent
import com.dravetec.microapp.splash.databinding.SplashBinding
import com.dravetec.microapp.splash.vm.SplashViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class SplashFragment : Fragment(SplashLayouts.layoutId), SplashKoinComponent {

    /**
     * Each nullable field is parcelled as an int flag (1 present, 0 absent) followed by the value
     * only when present, while bgColorRes is always written. For example, Params(null, 5, 7)
     * writes 0, 5, 1, 7.
     */
    data class Params(
        val logoRes: Int?,
        val bgColorRes: Int,
        val videoRes: Int?
    ) : Parcelable {
        /**
         * Kotlin evaluates these arguments left to right, so the reads consume the parcel in the
         * same order writeToParcel wrote it. A flag of 0 skips the value read entirely.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parcel.readInt(),
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(
                logoRes?.let { 1 } ?: 0
            )
            logoRes?.let { parcel.writeInt(it) }
            parcel.writeInt(bgColorRes)
            parcel.writeInt(
                videoRes?.let { 1 } ?: 0
            )
            videoRes?.let {parcel.writeInt(it) }
        }

        override fun describeContents(): Int = 0
        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
         * unparcelling from the Bundle looks up.
         */
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel)
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Keeping Params in the arguments Bundle lets them survive fragment recreation. The
         * "splash_params" key must match the one read in setupFromArguments.
         */
        fun newInstance(params: Params) = SplashFragment().apply {
            arguments = Bundle().apply {
                putParcelable("splash_params", params)
            }
        }
    }

    private var binding: SplashBinding? = null
    /**
     * Resolved lazily through Koin, so the view model is first created when onVideoCompleted uses
     * it.
     */
    private val viewModel by viewModel<SplashViewModel>()
    /**
     * Set in onVideoPrepared and released in onDestroyView; it stays null when no video was
     * prepared.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onDestroyView() {
        // Listeners are cleared first so that a late completion or prepare callback cannot reach
        // onVideoCompleted or onVideoPrepared while the view is being torn down.
        binding?.videoView?.apply {
            setOnCompletionListener(null)
            setOnPreparedListener(null)
            clearAnimation()
            stopPlayback()
            suspend()
            setVideoURI(null)
        }
        mediaPlayer?.release()
        mediaPlayer = null
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy while
        // the fragment instance lives on.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SplashBinding.bind(view)
        setupFromArguments()
    }

    /**
     * Runs when the video ends. It calls playSplashVideo, removes the video from the layout, and
     * reattaches the top edge of the startId view to the top edge of the endId view with zero
     * margin. Then it shows the loader.
     */
    private fun onVideoCompleted(player: MediaPlayer) {
        viewModel.playSplashVideo()
        binding?.videoView?.apply {
            stopPlayback()
            visibility = View.GONE
        }
        // Cloning the current root constraints keeps all other constraints, so applyTo changes
        // only this one connection.
        val constraints = ConstraintSet()
        constraints.clone(binding?.rootContainer)
        constraints.connect(
            SplashViewIds.startId,
            ConstraintSet.TOP,
            SplashViewIds.endId,
            ConstraintSet.TOP,
            0
        )
        constraints.applyTo(binding?.rootContainer)

        showLoader()
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        this.mediaPlayer = player
        player.run {
            start()
            // Volume 0 on both channels plays the video muted.
            setVolume(0f, 0f)
        }
    }

    private fun setupFromArguments() {
        // With no arguments, or no Params under this key, nothing is configured and the layout
        // keeps its default visibilities.
        arguments?.getParcelable<Params>("splash_params")?.let {
            binding?.root?.run {
                // bgColorRes goes through setBackgroundResource, so it must name a resource usable
                // as a background drawable.
                setBackgroundResource(it.bgColorRes)
            }
            // A videoRes of 2 selects the static layout instead of playing a video
            when (it.videoRes) {
                null -> showLogoOnly(it)
                2 -> showStaticLayout(it)
                else -> playVideo(it)
            }
        }
    }

    /**
     * Makes the loader visible, starts it, then styles its progress stroke. The base stroke uses a
     * fixed parsed color and the focused stroke uses the color resource
     * SplashResources.resourceId. requireContext resolves that resource, so the fragment must be
     * attached.
     */
    private fun showLoader() {
        binding?.loader?.let { loader ->
            loader.visibility = View.VISIBLE
            loader.start("loader", LoaderModel(200L, 0))
            loader.setProgressStyle(
                ProgressModel(
                    strokeStyle = BackgroundStyle(
                        ColorValue(strokeWidth = 4f, strokeColor = Color.parseColor("#353749")),
                        null,
                        null,
                        null
                    ),
                    strokeFocusStyle = BackgroundStyle(
                        ColorValue(
                            strokeWidth = 4f,
                            strokeColor = ContextCompat.getColor(
                                requireContext(),
                                SplashResources.resourceId
                            )
                        ),
                        null,
                        null,
                        null
                    )
                )
            )
        }
    }

    /**
     * Hides the path view, video and image, and shows the loader. The image is revealed again only
     * when a logo resource is given.
     */
    private fun showStaticLayout(params: Params) {
        binding?.apply {
            pathView.visibility = View.GONE
            videoView.visibility = View.GONE
            image.visibility = View.GONE
            showLoader()
            params.logoRes?.let {
                binding?.image?.apply {
                    visibility = View.VISIBLE
                    setImageResource(it)
                }
            }
        }
    }

    /**
     * Hides everything except pathView, which keeps its layout visibility and gets the logo when
     * one is set. No loader is shown here.
     */
    private fun showLogoOnly(params: Params) {

        binding?.apply {
            videoView.visibility = View.GONE
            image.visibility = View.GONE
            loader.visibility = View.GONE

            params.logoRes?.let {
                binding?.pathView?.setImageResource(it)
            }
        }
    }

    private fun playVideo(params: Params) {
        binding?.apply {
            pathView.visibility = View.GONE
            image.visibility = View.GONE
            loader.visibility = View.GONE
            videoView.apply {
                setVideoURI(Uri.parse("android.resource${File.pathSeparator}${File.separator}${File.separator}${this.context?.packageName}${File.separator}${params.videoRes}"))
                // Completion hands off to onVideoCompleted, and the prepared listener below starts
                // the player, so playback begins only once preparation has finished.
                setOnCompletionListener {
                    onVideoCompleted(it)
                }
                // A null media controller means no playback controls are shown over the video.
                setMediaController(null)
                setOnPreparedListener {
                    onVideoPrepared(it)
                }
            }
        }
    }
}
