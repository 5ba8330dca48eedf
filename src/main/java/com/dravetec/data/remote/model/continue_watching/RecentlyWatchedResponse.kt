package com.dravetec.data.remote.model.continue_watching

import com.google.gson.annotations.SerializedName

/** The bookmarks of one profile. */
data class RecentlyWatchedResponse(@SerializedName("data") val items: List<RecentlyWatchedItemResponse>? = null)

/** One bookmark; times in milliseconds. Also the body of a save. */
data class RecentlyWatchedItemResponse(
    val bcid: String? = null,
    val assetId: String? = null,
    val duration: Long? = null,
    val watched: Long? = null,
    val timestamp: Long? = null,
    val seriesId: String? = null,
    val idType: String? = null,
    val serviceId: String? = null,
    val externalId: String? = null,
)
