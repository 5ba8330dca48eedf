package com.dravetec.microapp.video_player.model

/**
 * What the player knows of the video from the page. playbackStartTime is the saved (resume)
 * position in ms; videoRequestUrl is where the playback request is posted.
 */
data class VideoData(
    val videoId: String? = null,
    val title: String? = null,
    val showTitle: String? = null,
    val videoSubtitle: String? = null,
    val description: String? = null,
    val videoNickname: String? = null,
    val videoAirDate: String? = null,
    val image: String? = null,
    val rating: String? = null,
    val videoRequestUrl: String? = null,
    val sessionId: String? = null,
    val contentId: String? = null,
    val skipIntroModel: SkipIntroModel? = null,
    val playbackStartTime: Long? = null,
    val deeplinkThumbnail: String? = null,
    val duration: Long? = null,
    val seriesID: String? = null,
    val contentType: String? = null,
    val upNextScheduleTimeInterval: Long? = null,
    var isPreviouslyWatched: Boolean = false,
)
