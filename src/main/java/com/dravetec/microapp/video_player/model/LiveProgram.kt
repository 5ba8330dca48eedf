package com.dravetec.microapp.video_player.model

/** Times in milliseconds. */
data class LiveProgram(
    val startTime: Long,
    val endTime: Long,
    val title: String?,
    val subtitle: String?,
    val genre: String?,
    val episodeNumber: String?,
)
