package com.dravetec.microapp.video_player.aps

/** What the Amazon Publisher Services bid request is told of the video. */
data class ApsDataProvider(
    val videoId: String?,
    val rating: String,
    val duration: Long,
    val iabCategory: String,
    val programmingType: String?,
    val programName: String?,
    val genres: List<String>?,
)
