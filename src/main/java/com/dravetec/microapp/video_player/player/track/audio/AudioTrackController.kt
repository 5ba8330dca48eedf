/*
 * Turns the given locale strings into AudioTrack values, publishes them through the data provider
 * and selects one. setup picks the saved locale, or defaultTrack when none is saved, and lets the
 * audio description controller choose the matching locale; selectAudioTrack first hands the user's
 * choice to that controller. Both paths end in select, which records the track and emits
 * "selectAudioTrack" on the current view's emitter. setup must run first, since select only
 * matches the locales setup stored.
 */
package com.dravetec.microapp.video_player.player.track.audio

import com.brightcove.player.view.BaseVideoView
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.acessability.AudioDescriptionAccessibilityController
import org.koin.core.component.inject

/**
 * Publishes the video's audio tracks and selects the saved (or default) one, keeping the audio
 * description preference.
 */
class AudioTrackController : VideoPlayerKoinComponent {
    private val dataProvider: AudioTracksDataProvider by inject()
    private val audioDescription: AudioDescriptionAccessibilityController by inject()
    /**
     * A provider, not a view, so select reads whichever view is current when it emits; before
     * setup it yields null and nothing is emitted.
     */
    private var videoView: () -> BaseVideoView? = { null }
    private var tracks: List<AudioTrack> = emptyList()

    fun setup(tracks: List<String>, defaultTrack: String?, videoView: () -> BaseVideoView?) {
        this.videoView = videoView
        this.tracks = tracks.map { AudioTrack(it) }
        dataProvider.setAvailableAudioTracks(this.tracks)
        // An empty saved locale falls back to defaultTrack; if that is null too, the list stays
        // published but nothing is selected.
        val locale = dataProvider.getSavedAudioTrackLocale().ifEmpty { defaultTrack } ?: return
        select(audioDescription.selectTrackForLocaleRelyingOnADFlag(this.tracks, locale))
    }

    fun selectAudioTrack(locale: String) {
        audioDescription.processADFlagOnTrackSelection(locale)
        select(locale)
    }

    private fun select(locale: String) {
        // A locale missing from the stored list is ignored: nothing is saved and nothing is
        // emitted.
        val track = tracks.firstOrNull { it.locale == locale } ?: return
        dataProvider.setSelectedTrack(track)
        videoView()?.eventEmitter?.emit("selectAudioTrack", mapOf("track" to locale))
    }
}
