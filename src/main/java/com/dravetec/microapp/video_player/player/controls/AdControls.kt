/*
 * Inflates the ad controls layout and keeps the play/pause label in step with the state it is
 * given. Each setAdProgress call updates the duration bar and the ad timer together.
 */
package com.dravetec.microapp.video_player.player.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.AdControlsAmcplusBinding

/** The controls shown during an ad break: play/pause, the time left and the ad's progress. */
class AdControls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val binding: AdControlsAmcplusBinding = AdControlsAmcplusBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Empty until setOnPlayPause, so a click before then does nothing.
     */
    private var onPlayPause: () -> Unit = {}

    fun setOnPlayPause(action: () -> Unit) {
        onPlayPause = action
        // Treats playback as running once the action is set, so the button offers pause.
        setPlaying(true)
    }

    fun setPlaying(isPlaying: Boolean) {
        val title = context.getString(if (isPlaying) R.string.video_player_pause else R.string.video_player_play)
        // The click lambda reads onPlayPause when clicked, so a later setOnPlayPause takes effect
        // without rebuilding the button.
        binding.adPlayPause.setup(null, ButtonModel(title)) { onPlayPause() }
    }

    fun setAdProgress(position: Long, duration: Long, timeLeft: Long) {
        binding.durationBar.setProgress(position, duration)
        binding.adTimerComponent.setTimeLeft(timeLeft)
    }
}
