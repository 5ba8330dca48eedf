/*
 * Holds one watch-next entry: movie id, thumbnail, playback duration and position, watch
 * timestamp, and optional title, season and episode numbers.
 */
package com.dravetec.watchnext.model

data class WatchNextVideo(
    var movieId: String,
    val thumbnailUrl: String?,
    var playbackDuration: Int,
    var playbackPosition: Int?,
    val watchedTimestamp: Long,
    val title: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?
)
