package com.dravetec.microapp.video_player.model

/**
 * One ad break of the stitched timeline: absolute is the player position, relative the content
 * position; isActive turns false once the break was watched.
 */
data class AdBreakInfo(
    val adBreakAbsoluteStartTime: Long,
    val adBreakRelativeStartTime: Long,
    val duration: Long,
    var isActive: Boolean = true,
    val currentAd: AdInfo = AdInfo(adBreakAbsoluteStartTime),
) {
    data class AdInfo(val adStartTime: Long)
}
