package com.dravetec.microapp.video_player.model

/**
 * What the player knows of the video from the page, under the names the mapper gives them; the
 * player reads some under other names (below). resumePosition is the saved position in ms;
 * videoUrl is where the playback request is posted.
 */
data class VideoData(
    val videoId: String? = null,
    val title: String? = null,
    val videoTitle: String? = null,
    val videoSubtitle: String? = null,
    val videoDescription: String? = null,
    val videoNickname: String? = null,
    val videoAirDate: String? = null,
    val videoPosterUrl: String? = null,
    val videoProperties: VideoProperties? = null,
    val rating: String? = null,
    val videoUrl: String? = null,
    val sessionId: String? = null,
    val contentId: String? = null,
    val skipIntro: SkipIntroModel? = null,
    var resumePosition: Long? = null,
    val deeplinkThumbnail: String? = null,
    val duration: Long? = null,
    val seriesID: String? = null,
    val contentType: String? = null,
    val upNextScheduleTimeInterval: Long? = null,
    val removedFromRecentAfterFullyWatched: Boolean = false,
    var isPreviouslyWatched: Boolean = false,
) {
    val showTitle: String? get() = videoTitle
    val description: String? get() = videoDescription
    val image: String? get() = videoPosterUrl
    val properties: VideoProperties? get() = videoProperties
    val videoRequestUrl: String? get() = videoUrl
    val skipIntroModel: SkipIntroModel? get() = skipIntro
    val playbackStartTime: Long? get() = resumePosition
}
