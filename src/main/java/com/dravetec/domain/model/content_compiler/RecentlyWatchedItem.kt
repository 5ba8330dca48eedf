package com.dravetec.domain.model.content_compiler

/**
 * One watched video: its position and when it was watched, in milliseconds.
 */
data class RecentlyWatchedItem(
    val bcid: String,
    val duration: Long,
    val watched: Long,
    val timestamp: Long,
    val idType: String? = null,
    val serviceId: String? = null,
    val seriesId: String? = null,
    val assetId: String? = null,
)
