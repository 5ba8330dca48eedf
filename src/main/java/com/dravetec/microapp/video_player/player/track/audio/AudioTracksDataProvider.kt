/*
 * Keeps the list of available audio tracks and the current selection as state flows that callers
 * observe, and stores the selected track's locale in the cache repository under
 * "audio_track_locale". Selecting a track updates the flow and saves its locale in one step, and
 * the saved locale can later be read back synchronously.
 */
package com.dravetec.microapp.video_player.player.track.audio

import com.dravetec.domain.repository.CacheRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.inject

class AudioTracksDataProvider : VideoPlayerKoinComponent {

    private val audioTracks = MutableStateFlow<List<AudioTrack>>(emptyList())
    val availableTracks: Flow<List<AudioTrack>>
        get() = audioTracks

    private val selectedTrack: MutableStateFlow<AudioTrack?> = MutableStateFlow(null)
    val currentTrack: Flow<AudioTrack?>
        get() = selectedTrack

    private val preferenceRepository: CacheRepository by inject()

    fun setAvailableAudioTracks(tracks: List<AudioTrack>) {
        this.audioTracks.value = tracks
    }

    fun setSelectedTrack(track: AudioTrack) {
        selectedTrack.value = track
        // The locale is saved on every selection, even when the same track is selected again.
        saveAudioTrackLocale(track)
    }

    private fun saveAudioTrackLocale(track: AudioTrack) {
        preferenceRepository.put("audio_track_locale", track.locale)
    }

    fun getSavedAudioTrackLocale(): String {
        // blockingFirst blocks the calling thread until the repository emits, and returns "" if it
        // completes without emitting.
        return preferenceRepository.getSingle("audio_track_locale", "").blockingFirst("")
    }
}
