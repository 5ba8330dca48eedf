/*
 * Connects a MediaSessionCompat with the player's EventEmitter in both directions. setup must run
 * first: it stores the emitter, replaces any earlier session and subscribes to the two publishing
 * events. Session callbacks turn media commands into events on that emitter, while metadata and
 * playback state flow back into the session. resume and pause only toggle whether the session is
 * active, and release drops the session and the emitter, after which commands and publishes do
 * nothing.
 */
package com.dravetec.microapp.video_player.player.voiceassist

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.dravetec.microapp.video_player.model.VideoData

/**
 * Lets voice assistants and media keys drive the player through a media session: their commands
 * become the player's "mediaSession*" events, and the player's "mediaSessionSetMetadata" and
 * "mediaSessionNewState" events are published on the session.
 */
class VoiceAssistController {

    private var session: MediaSessionCompat? = null
    private var emitter: EventEmitter? = null
    /**
     * Fallback values for fields an event does not carry; set through setVideoData.
     */
    private var videoData: VideoData? = null

    fun setup(context: Context, eventEmitter: EventEmitter) {
        emitter = eventEmitter
        // Releasing the previous session first means repeated setup calls keep only one session.
        session?.release()
        session = MediaSessionCompat(context, TAG).apply { setCallback(commands) }
        eventEmitter.on("mediaSessionSetMetadata") { publishMetadata(it) }
        eventEmitter.on("mediaSessionNewState") { publishState(it) }
    }

    fun setVideoData(videoData: VideoData) {
        this.videoData = videoData
        // Publishes from videoData alone, with no event; before setup there is no session and
        // nothing is published.
        publishMetadata(null)
    }

    fun resume(context: Context) {
        // Only an active session is sent media button and assistant commands.
        session?.isActive = true
    }

    fun pause(context: Context) {
        session?.isActive = false
    }

    fun release() {
        session?.release()
        session = null
        emitter = null
    }

    /**
     * Each command becomes an event without properties, except seek, which carries the target
     * position in milliseconds under "position".
     */
    private val commands = object : MediaSessionCompat.Callback() {
        override fun onPlay() = emit("mediaSessionPlay")
        override fun onPause() = emit("mediaSessionPause")
        override fun onFastForward() = emit("mediaSessionFastForward")
        override fun onRewind() = emit("mediaSessionRewind")
        override fun onStop() = emit("mediaSessionStop")
        override fun onSkipToNext() = emit("mediaSessionSkipToNext")
        override fun onSeekTo(pos: Long) {
            emitter?.emit("mediaSessionSeekTo", mapOf<String, Any>("position" to pos))
        }
    }

    private fun emit(type: String) {
        // Without an emitter, before setup or after release, the command is dropped.
        emitter?.emit(type)
    }

    private fun publishMetadata(event: Event?) {
        // A null event gives an empty map, so every field falls back to videoData.
        val properties = event?.properties.orEmpty()
        // Event fields win over videoData, except the artist, which always comes from showTitle; a
        // cast throws if a property is present with another type. Example: an event with title "A"
        // and no duration, and videoData.duration 1200000, yields title "A" and duration 1200000;
        // with neither duration present it is 0.
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, properties["title"] as String? ?: videoData?.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, videoData?.showTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, properties["description"] as String? ?: videoData?.description)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, properties["duration"] as Long? ?: videoData?.duration ?: 0)
            .build()
        session?.setMetadata(metadata)
    }

    private fun publishState(event: Event) {
        val properties = event.properties
        // Stop is always offered; the flags add more, and each must be exactly true, so a missing
        // flag counts as false. Example: only isPlayPauseAllowed true gives STOP, PLAY, PAUSE and
        // PLAY_PAUSE.
        var actions = PlaybackStateCompat.ACTION_STOP
        if (properties["isPlayPauseAllowed"] == true) {
            actions = actions or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE
        }
        if (properties["isRewindOrFastForwardAllowed"] == true) {
            // Seeking is offered together with fast forward and rewind, under the same flag.
            actions = actions or PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_SEEK_TO
        }
        if (properties["isSkipToNextAllowed"] == true) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        // The state defaults to STATE_NONE and the position to 0; the playback speed is always
        // reported as 1.
        val state = PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(properties["stateCode"] as Int? ?: PlaybackStateCompat.STATE_NONE, properties["position"] as Long? ?: 0, 1f)
            .build()
        session?.setPlaybackState(state)
    }

    companion object {
        /**
         * The tag the media session is created with.
         */
        private const val TAG = "VideoPlayer"
    }
}
