package com.dravetec.microapp.video_player.player.acessability

import android.content.Context
import android.os.Build
import com.dravetec.core.utils.AudioDescriptionChecker
import com.dravetec.core.utils.Logger
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.track.audio.AudioTrack
import org.koin.core.component.inject

/**
 * A class for controlling accessibility logic for AD playback in accordance with required
 * behaviour:
 * - on api >= 33 only:
 *  native settings are used to detect if AD is requested and automatically select AD
 *  audio track for playback on content that supports it
 *
 *  - on all api levels:
 *  AD can be toggled and is set as a consequence of selection of an AD audio track on the player.
 *  In selected AD state the AD Track is selected when a media content supports it
 */
class AudioDescriptionAccessibilityController : VideoPlayerKoinComponent {

    private val context: Context by inject()

    private val dataProvider: AudioDescriptionAccessibilityDataProvider by inject()

    private fun isNativeADSupportEnabled(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    private fun setADEnabled(isEnabled: Boolean) = dataProvider.setADEnabled(isEnabled)

    /**
     * The stored flag is OR'ed with the system request, so on API 33+ a system AD request keeps
     * this true even after the stored flag is false.
     */
    fun isADEnabled(): Boolean =
        (isNativeADSupportEnabled() && AudioDescriptionChecker.isAudioDescriptionRequested(context))
                || dataProvider.isADEnabled()

    fun processADFlagOnTrackSelection(trackLocale: String) {
        // Every track selection overwrites the stored flag, so the last choice carries into later
        // content.
        setADEnabled(isADLocale(trackLocale))
    }

    fun selectTrackForLocaleRelyingOnADFlag(tracks: List<AudioTrack>, trackLocale: String): String {
        val isADEnabled = isADEnabled()
        val language = extractLanguageFromTrackLocale(trackLocale)
        // Matching is by substring, so if language is "en", both "en" and "en (description)"
        // match.
        val languageMatched = tracks.filter { track -> track.locale.contains(language) }
        val track = if (isADEnabled) languageMatched.firstOrNull { track -> track.locale.contains(" (description)") }
        else languageMatched.firstOrNull { track -> !track.locale.contains(" (description)") }
        // When no track fits, including an empty list, the requested locale is returned unchanged.
        val trackSelected = track?.locale ?: trackLocale

        Logger.logInfo(
            AudioDescriptionAccessibilityController::class.java.simpleName,
            "isADEnabled = $isADEnabled, trackLocale = $trackLocale, language = $language, trackSelected = $trackSelected"
        )
        return trackSelected
    }

    private fun isADLocale(trackLocale: String): Boolean = trackLocale.contains(" (description)")

    private fun extractLanguageFromTrackLocale(trackLocale: String): String = trackLocale.substringBefore(" (description)")
}
