/*
 * Wraps Android audio focus for video playback and picks the API by platform level. On API 26 and
 * up, the init block builds one AudioFocusRequest for full gain that allows delayed grants and
 * declares pause-on-duck; below that level, the deprecated listener-based calls are used. Focus
 * changes arrive in onAudioFocusChange, which forwards them to the registered callback. The
 * expected order is to set the callback, request focus, then abandon focus before release.
 */
package com.dravetec.microapp.video_player.player.helpers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.os.Build

class AudioFocusHelper(
    private val context: Context,
) : OnAudioFocusChangeListener {

    private var audioFocusChangedCallback: OnAudioFocusChangeCallback? = null
    private var audioManager: AudioManager? = null
    private var playbackAttributes: AudioAttributes? = null
    private var focusRequest: AudioFocusRequest? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playbackAttributes = AudioAttributes
                .Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build()

            playbackAttributes?.let {
                focusRequest = AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(it)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(this)
                    .build()
            }
        }
    }

    interface OnAudioFocusChangeCallback {
        fun onAudioFocusGained()
        fun onAudioFocusAbandoned()
    }

    /**
     * Caches the system AudioManager; after release clears it, the next call fetches it again.
     */
    private fun getAudioManager(): AudioManager? {
        if (audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        return audioManager
    }

    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let {
                getAudioManager()?.abandonAudioFocusRequest(it)
            }
        } else {
            getAudioManager()?.abandonAudioFocus(this)
        }
    }

    @Suppress("DEPRECATION")
    override fun onAudioFocusChange(focusChange: Int) {
        // Other codes, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, reach no callback.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> audioFocusChangedCallback?.onAudioFocusGained()

            // A permanent loss gives up the request before notifying; a transient loss keeps it,
            // so AUDIOFOCUS_GAIN can still follow.
            AudioManager.AUDIOFOCUS_LOSS -> {
                abandonAudioFocus()
                audioFocusChangedCallback?.onAudioFocusAbandoned()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> audioFocusChangedCallback?.onAudioFocusAbandoned()
        }
    }

    /**
     * Does not abandon focus; on API 26 and up it clears focusRequest, after which request and
     * abandon calls do nothing.
     */
    fun release() {
        audioManager = null
        playbackAttributes = null
        audioFocusChangedCallback = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = null
        }
    }

    /**
     * The result code is discarded, so onAudioFocusGained comes only through the listener, for
     * example after a delayed grant.
     */
    fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let {
                getAudioManager()?.requestAudioFocus(it)
            }
        } else {
            getAudioManager()?.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN,
            )
        }
    }

    fun setOnAudioFocusChangedCallback(callback: OnAudioFocusChangeCallback) {
        this.audioFocusChangedCallback = callback
    }
}
