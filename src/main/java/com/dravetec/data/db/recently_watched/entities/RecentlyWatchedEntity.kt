package com.dravetec.data.db.recently_watched.entities

/**
 * One row of the recently_watched table; bcId is the primary key.
 */
data class RecentlyWatchedEntity(
    val bcId: String,
    val duration: Long,
    val watchedPosition: Long,
    val watchedTimestamp: Long,
    val idType: String,
    val serviceId: String,
    val seriesId: String,
    val externalID: String,
)
