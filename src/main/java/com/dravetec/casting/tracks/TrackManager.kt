/*
 * Keeps the audio and caption track lists reported for the current cast and the selected track of
 * each, restoring stored preferences when lists arrive. onAudioTracksReceived and
 * onTextTracksReceived replace a list, then look up the saved locale in the preference repository
 * and pick the matching track, with a fallback. ChromecastMenuBuilder reads these lists and
 * selections and saves new preferences through the savePreferred methods.
 */
package com.dravetec.casting.tracks

import com.dravetec.casting.di.CastingComponent
import com.dravetec.casting.model.Track
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.Logger
import com.dravetec.domain.repository.CacheRepository
import org.koin.core.component.inject

class TrackManager : CastingComponent {
    private val preferenceRepository: CacheRepository by inject()

    private val resources: AmcnResources by inject()

    var textTracks: List<Track> = listOf()
    var audioTracks: List<Track> = listOf()

    var selectedAudioTrack: Track? = null
    var selectedTextTrack: Track? = null

    /**
     * True also when no text track is selected, since null differs from the off id.
     */
    val isCaptionsOn: Boolean
        get() = selectedTextTrack?.id != offTrackId()

    val hasTracks: Boolean
        get() = audioTracks.isNotEmpty() || textTracks.isNotEmpty()

    fun onAudioTracksReceived(audioTracks: List<Track>) {
        this@TrackManager.audioTracks = audioTracks
        val localeId = getPreferredAudioLocale()
        val preferredAudioTrack = findAudioTrackById(localeId)
        // Only null when audioTracks is empty, because the lookup falls back to the first track; a
        // prior selection is then kept. Example: saved fr, tracks [de, en] selects de.
        preferredAudioTrack?.let {
            selectedAudioTrack = it
        }
        Logger.logDebug(
            TrackManager::class.java.simpleName, ":: onAudioTracksReceived audio tracks: " +
                    "${this@TrackManager.audioTracks}, user preferred audio $localeId, " +
                    "selected audio, $preferredAudioTrack"
        )
    }

    fun onTextTracksReceived(textTracks: List<Track>) {
        // The off entry is inserted first, so the fallback in findTextTrackById always finds a
        // track; its label comes from resources, else the id itself.
        val offTrack = Track(offTrackId(), resources.getTitle(offTrackId()) ?: offTrackId())
        val allTracks = textTracks.toMutableList().apply { add(0, offTrack) }
        this@TrackManager.textTracks = allTracks
        val localeId = getPreferredCaptionLocale()
        val preferredTextTrack = findTextTrackById(localeId)
        selectedTextTrack = preferredTextTrack
    }

    /**
     * Selected tracks are left as they are.
     */
    fun clearTracks() {
        this@TrackManager.audioTracks = listOf()
        this@TrackManager.textTracks = listOf()
    }

    fun getPreferredAudioLocale(): String {
        // Blocks the calling thread until the repository emits; an empty source yields an empty
        // id.
        return preferenceRepository.getSingle(PREFERRED_AUDIO_TRACK_LOCALE, "").blockingFirst("")
    }

    fun getPreferredCaptionLocale(): String {
        return preferenceRepository.getSingle(PREFERRED_CLOSED_CAPTIONS_LOCALE, "").blockingFirst("")
    }

    // Falls back to the default audio locale when the requested one is missing
    private fun findAudioTrackById(trackId: String): Track? {
        return audioTracks.find { result ->
            result.id == trackId
        } ?: audioTracks.find { result ->
            result.id == defaultAudioLocaleId()
        }
    }

    // Falls back to the "off" track when the requested one is missing
    private fun findTextTrackById(trackId: String): Track? {
        return textTracks.find { result ->
            result.id == trackId
        } ?: textTracks.find { result ->
            result.id == offTrackId()
        }
    }

    fun savePreferredAudioLocale(localeId: String) {
        preferenceRepository.put(PREFERRED_AUDIO_TRACK_LOCALE, localeId)
    }

    fun savePreferredCaptionLocale(trackId: String) {
        preferenceRepository.put(PREFERRED_CLOSED_CAPTIONS_LOCALE, trackId)
    }

    /**
     * Used as the audio fallback id; the constant only applies when audioTracks is empty.
     */
    fun defaultAudioLocaleId(): String {
        return audioTracks.firstOrNull()?.id ?: DEFAULT_AUDIO_LOCALE_ID
    }

    fun offTrackId(): String {
        return "off"
    }

    companion object {
        private const val DEFAULT_AUDIO_LOCALE_ID = "en-es"
        private const val PREFERRED_AUDIO_TRACK_LOCALE = "audio_track_locale"
        private const val PREFERRED_CLOSED_CAPTIONS_LOCALE = "closed_captions_locale"
    }
}
