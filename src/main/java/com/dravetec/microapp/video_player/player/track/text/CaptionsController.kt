/*
 * Controls closed captions on a Brightcove video view and keeps the captions state in
 * TextTracksDataProvider. setup stores the view, reads the caption languages from the current
 * video's "captionSources" property and publishes them to the provider. Until setup runs, or after
 * release, videoView is null, so every view call below is skipped by the safe calls.
 * enableCaptions and disableClosedCaptions switch captioning on the view, optionally save the
 * on/off state and emit the matching event. handleCaptionsState replays the saved state through
 * those two methods without saving it again.
 */
package com.dravetec.microapp.video_player.player.track.text

import android.net.Uri
import android.util.Pair
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.brightcove.player.captioning.BrightcoveCaptionFormat
import com.brightcove.player.event.Emits
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import org.koin.core.component.inject

@Emits(
    events = [
        "didCaptionsEnabled",
        "didCaptionsDisabled"
    ]
)
class CaptionsController : VideoPlayerKoinComponent {

    private var availableLanguages: List<String> = emptyList()
    private var videoView: BaseVideoView? = null
    private var isLive: Boolean = false

    private val textTracksDataProvider: TextTracksDataProvider by inject()

    /**
     * Setup captions
     */
    fun setup(videoView: BaseVideoView?, isLive: Boolean) {
        this.videoView = videoView
        this.isLive = isLive
        // This reads the view just assigned above, so the two assignments must come first.
        availableLanguages = parseAvailableLanguages()
        textTracksDataProvider.setAvailableCaptionsTracks(availableLanguages)
    }

    fun release() {
        videoView = null
    }

    /**
     * Select caption by language
     */
    private fun selectCaption(video: Video?, language: String) {
        val captionSource = getCaptionsForLanguageCode(video, language)
        // Sources with no entry for the language or an empty Uri are ignored, so no selection
        // event is emitted for them.
        if (captionSource != null && captionSource.first != Uri.EMPTY) {
            val easyVmapNickName = captionSource.first.toString()
            if (!easyVmapNickName.startsWith("brightcove://")) {
                videoView?.closedCaptioningController?.loadCaptionsService?.loadCaptions(
                    captionSource.first,
                    captionSource.second.type(),
                )
            }
            val eventProperties = HashMap<String, Any>()
            eventProperties["captionFormat"] = captionSource.second
            eventProperties["captionUri"] = captionSource.first
            videoView?.eventEmitter?.emit("selectClosedCaptionTrack", eventProperties)
        }
    }

    /**
     * Enable subtitles
     */
    fun enableCaptions(locale: String, saveState: Boolean = true) {
        // The locale is saved even when saveState is false; only the on/off flag depends on it.
        textTracksDataProvider.saveCaptionsLocale(locale)
        if (saveState) {
            textTracksDataProvider.saveCaptionsState(true)
        }
        videoView?.setClosedCaptioningEnabled(true)
        // Live streams select the caption at index 1 on the controller instead of matching the
        // locale against the video's caption sources.
        if (isLive) {
            videoView?.closedCaptioningController?.selectCaptions(1)
        } else {
            selectCaption(videoView?.currentVideo, locale)
        }
        videoView?.eventEmitter?.emit(DID_CAPTIONS_ENABLED)
    }

    /**
     * Disable subtitles
     */
    fun disableClosedCaptions(saveState: Boolean = true) {
        if (saveState) {
            textTracksDataProvider.saveCaptionsState(false)
        }
        videoView?.setClosedCaptioningEnabled(false)
        videoView?.eventEmitter?.emit(DID_CAPTIONS_DISABLED)
    }

    fun restoreCaptionsState(restoreCallback: (Boolean) -> Unit) {
        val isEnabled = textTracksDataProvider.isCaptionsEnabled()
        // The saved flag is only handed to the callback; the view is not changed here.
        restoreCallback.invoke(isEnabled)
    }

    fun handleCaptionsState() {
        val locale = textTracksDataProvider.getCaptionsLanguage()
        val isEnabled = textTracksDataProvider.isCaptionsEnabled()
        // For example, a saved state of off with locale "en" calls disableClosedCaptions(false),
        // and the saved locale is unused.
        if (isEnabled) {
            enableCaptions(locale, false)
        } else {
            disableClosedCaptions(false)
        }
    }

    private fun parseAvailableLanguages(): List<String> {
        val availableLanguages: MutableList<String> = ArrayList()
        val captionsList: List<Pair<Uri, BrightcoveCaptionFormat>>? =
            videoView?.currentVideo?.let { getCaptionsListFromVideo(it) }
        // Entries with a null format or null language are skipped. Duplicates are kept in source
        // order.
        captionsList?.forEach { caption ->
            caption.second?.language()?.let { language ->
                availableLanguages.add(language)
            }
        }
        return availableLanguages
    }

    private fun getCaptionsForLanguageCode(
        video: Video?,
        language: String?,
    ): Pair<Uri, BrightcoveCaptionFormat>? {
        // Returns null when the property is missing or is not a List. Otherwise it returns the
        // first source whose format language equals the requested code exactly.
        return (video?.properties?.get("captionSources") as? List<Pair<Uri, BrightcoveCaptionFormat>>)
            ?.firstOrNull { it.second.language() == language }
    }

    private fun getCaptionsListFromVideo(video: Video): List<Pair<Uri, BrightcoveCaptionFormat>>? {
        val captionSources = video.properties["captionSources"]
        var captionsList: List<Pair<Uri, BrightcoveCaptionFormat>>? = null
        // When validation fails, captionsList stays null and the video contributes no languages.
        if (validateCaptionSourcesField(captionSources)) {
            captionsList = captionSources as List<Pair<Uri, BrightcoveCaptionFormat>>?
        }
        if (captionsList != null && captionsList.isNotEmpty()) {
            captionsList.map { caption -> caption.second.language() }
        }
        return captionsList
    }

    // Only lists are checked: every element has to be a Pair, anything else passes.
    private fun validateCaptionSourcesField(obj: Any?): Boolean =
        obj !is List<*> || obj.none { it !is Pair<*, *> }

    companion object {
        const val DID_CAPTIONS_ENABLED = "didCaptionsEnabled"
        const val DID_CAPTIONS_DISABLED = "didCaptionsDisabled"
    }
}
