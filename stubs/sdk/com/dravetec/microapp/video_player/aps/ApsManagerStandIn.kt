// Stand-in: the app's APSManager runs on Amazon Publisher Services' SDK, which can't be had here;
// this one takes part in no auction, so the ad tags carry no bids.
package com.dravetec.microapp.video_player.aps

class ApsManagerStandIn : APSManager {
    override fun isApsAllowed(): Boolean = false

    override suspend fun getBids(apsDataProvider: ApsDataProvider, enabled: Boolean): String = ""
}
