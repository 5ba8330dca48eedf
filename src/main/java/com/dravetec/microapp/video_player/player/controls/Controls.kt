/*
 * Inflates the controls layout into this view and exposes its buttons and texts as fields for a
 * controller to wire. The captions menu is rebuilt from a language list with a leading off entry;
 * showing it moves focus to its first entry. The casting button is created lazily inside its slot.
 * setPlaying and setTimes refresh the labels, and formatTime turns milliseconds into h:mm:ss or
 * m:ss, which the ad timer also uses.
 */
package com.dravetec.microapp.video_player.player.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.core.extensions.isTv
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.player.components.PlayerProgressBar
import java.util.concurrent.TimeUnit

/**
 * The video controls overlay: close, title, live badge, captions button and menu, rewind,
 * play/pause, forward, the seek bar and the position and duration texts. ControlsController
 * drives it.
 */
class Controls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        // Inflation must happen before the findViewById fields below, which are initialised in
        // declaration order after this block.
        LayoutInflater.from(context).inflate(R.layout.video_player_controls, this, true)
    }

    val closeButton: Button = findViewById(R.id.playerClose)
    val playPauseButton: Button = findViewById(R.id.playerPlayPause)
    val rewindButton: Button = findViewById(R.id.playerRewind)
    val forwardButton: Button = findViewById(R.id.playerForward)
    val captionsButton: Button = findViewById(R.id.playerCaptions)
    val titleView: TextView = findViewById(R.id.playerTitle)
    val liveBadge: TextView = findViewById(R.id.playerLiveBadge)
    val trickPlayLabel: TextView = findViewById(R.id.playerTrickPlayLabel)
    val positionView: TextView = findViewById(R.id.playerPosition)
    val durationView: TextView = findViewById(R.id.playerDuration)
    val seekBar: PlayerProgressBar = findViewById(R.id.playerSeekBar)
    private val captionsMenu: LinearLayout = findViewById(R.id.playerCaptionsMenu)
    private val castingSlot: FrameLayout = findViewById(R.id.playerCastingSlot)

    /** Made on first use, since the media route button needs the casting setup. */
    val castingButton: MediaRouteButton by lazy { MediaRouteButton(context).also { castingSlot.addView(it) } }

    /** Hides or shows the casting button's place without making the button. */
    fun setCastingVisibility(visibility: Int) {
        castingSlot.visibility = visibility
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read false.
     */
    val isVisible: Boolean get() = visibility == View.VISIBLE
    val isMenuVisible: Boolean get() = captionsMenu.visibility == View.VISIBLE
    /**
     * True when the menu itself or any of its entries holds focus.
     */
    val isMenuFocused: Boolean get() = captionsMenu.hasFocus()
    val isMenuButtonFocused: Boolean get() = captionsButton.isFocused

    fun shouldUseAndroidTvMenu(): Boolean = isTv(context)

    fun showMenu() {
        captionsMenu.visibility = View.VISIBLE
        // Focus goes to the first entry, which is the off option after setCaptionsMenu. An empty
        // menu leaves focus where it was.
        captionsMenu.getChildAt(0)?.requestFocus()
    }

    fun hideMenu() {
        captionsMenu.visibility = View.GONE
    }

    fun setPlaying(isPlaying: Boolean) {
        val text = context.getString(if (isPlaying) R.string.video_player_pause else R.string.video_player_play)
        playPauseButton.text = text
        // The content description matches the label, so accessibility services announce the
        // current action.
        playPauseButton.contentDescription = text
    }

    /** One menu entry per language plus "Off"; the current choice is marked selected. */
    fun setCaptionsMenu(languages: List<String>, selected: String?, onSelect: (String?) -> Unit) {
        // Clearing first makes a repeated call replace the entries instead of adding to them.
        captionsMenu.removeAllViews()
        (listOf<String?>(null) + languages).forEach { language ->
            captionsMenu.addView(
                Button(context).apply {
                    // null stands for captions off and gets the localized off label.
                    text = language ?: context.getString(R.string.video_player_captions_off)
                    // When selected is null, the off entry is the one marked.
                    isSelected = language == selected
                    setOnClickListener { onSelect(language) }
                },
            )
        }
        // With no languages the button is hidden, even though the menu still holds the off entry.
        captionsButton.visibility = if (languages.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setTimes(position: Long, duration: Long) {
        positionView.text = formatTime(position)
        durationView.text = formatTime(duration)
    }

    companion object {
        /** 75_000 gives "1:15", 3_675_000 gives "1:01:15". */
        fun formatTime(millis: Long): String {
            // Negative input counts as 0, which gives 0:00.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
            val h = seconds / 3600
            // For 3675 s: h = 1, m = (3675 % 3600) / 60 = 1 and s = 15.
            val m = seconds % 3600 / 60
            val s = seconds % 60
            // Hours appear only from 3600 s up. Without hours, minutes are not zero-padded, so
            // 75_000 gives "1:15".
            return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
        }
    }
}
