package com.dravetec.microapp.video_player.player.track.text

import com.dravetec.domain.repository.CacheRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class TextTracksDataProvider : VideoPlayerKoinComponent {

    private var textTracks = MutableStateFlow<List<String>>(emptyList())
    private val closeCaptionsState = MutableStateFlow(false)
    private val selectedTrack = MutableStateFlow<String?>(null)
    private val preferenceRepository: CacheRepository by inject()
    private val systemCaptionsManager: SystemCaptionsManager by inject()

    init {
        // Reads the saved captions state and locale once, then cancels its own scope.
        val initScope = CoroutineScope(Dispatchers.Main)
        initScope.launch {
            // If the user has never toggled captions, the starting state follows the system
            // captions setting; once they have, the saved "closed_captions" value wins. Only the
            // first value is taken, so later preference changes do not reach this flow.
            closeCaptionsState.value =
                preferenceRepository.observe(
                    "cc_state_changed_by_user",
                    false,
                ).flatMapLatest {
                    if (it) {
                        preferenceRepository.observe(
                            "closed_captions",
                            false,
                        )
                    } else {
                        flowOf(systemCaptionsManager.isSystemCaptionsEnabled())
                    }
                }.first()
            // An empty saved locale becomes null, so setAvailableCaptionsTracks can fall back to
            // the default locale.
            selectedTrack.value =
                preferenceRepository.observe(
                    "closed_captions_locale",
                    "",
                )
                    .first().run { if (this.isNotEmpty()) this else null }
            // Tracks may already have been set; validate the saved locale against them.
            if (textTracks.value.isNotEmpty()) setAvailableCaptionsTracks(textTracks.value)

            initScope.cancel()
        }
    }

    private fun getSavedAppCaptionsEnabled(): Boolean {
        return preferenceRepository
            .getSingle("closed_captions", false)
            .blockingFirst(false)
    }

    /**
     * Get closed captions enable state.
     *
     * @return state of closed captions enable state as [Flow]
     */
    fun closeCaptionState(): Flow<Boolean> {
        return closeCaptionsState
    }

    /**
     * Get all available captions language.
     *
     * @return list of language for which captions available as [Flow]
     */
    fun getAvailableLanguage(): Flow<List<String>> {
        return textTracks
    }

    /**
     * Get captions language.
     *
     * @return language in which captions being shown currently
     */
    fun getCaptionsLanguage(): String {
        // Empty string when no track is selected.
        return selectedTrack.value ?: ""
    }

    /**
     * Get selected captions track.
     *
     * @return selected track as [Flow]
     */
    fun getSelectedTrack(): Flow<String?> {
        return selectedTrack
    }

    /**
     * Is closed captions enable.
     *
     * @return whether closed captions enable/disable
     */
    fun isCaptionsEnabled() = closeCaptionsState.value

    /**
     * Save selected closed captions locale.
     *
     * @param locale selected closed captions locale
     */
    fun saveCaptionsLocale(locale: String) {
        preferenceRepository.put("closed_captions_locale", locale)
        selectedTrack.value = locale
    }

    /**
     * Save closed captions enable state on Preferences.
     *
     * @param state closed captions is enable
     */
    fun saveCaptionsState(state: Boolean) {
        preferenceRepository.put("closed_captions", state)
        // Marks the state as user-chosen, so later instances start from "closed_captions" instead
        // of the system setting.
        preferenceRepository.put("cc_state_changed_by_user", true)
        closeCaptionsState.value = state
    }

    /**
     * Set all available captions track.
     *
     * @param tracks list of all available captions tracks
     */
    fun setAvailableCaptionsTracks(tracks: List<String>) {
        textTracks.value = tracks

        // Clears a selection that is not in the new list; a null selection is never contained, so
        // it stays null.
        val ifSelectedTrackNotAvailable = !tracks.contains(selectedTrack.value)
        if (ifSelectedTrackNotAvailable) selectedTrack.value = null

        // Falls back to the first track equal to "en", ignoring case, or null if none matches.
        // Example: ["fr", "EN"] with nothing selected selects "EN".
        if (selectedTrack.value == null) {
            selectedTrack.value =
                tracks.firstOrNull { it.equals(DEFAULT_CAPTIONS_LOCALE, ignoreCase = true) }
        }
    }

    companion object {
        private const val DEFAULT_CAPTIONS_LOCALE = "en"
    }
}
