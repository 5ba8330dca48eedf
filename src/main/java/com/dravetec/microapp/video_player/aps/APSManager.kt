package com.dravetec.microapp.video_player.aps

interface APSManager {
    fun isApsAllowed(): Boolean

    /**
     * The bids for the video's ad requests, as the ad tag takes them.
     */
    suspend fun getBids(apsDataProvider: ApsDataProvider, enabled: Boolean): String
}
