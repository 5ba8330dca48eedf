package com.dravetec.microapp.video_player.player.timeline

import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.ssai.ad.AdPod
import com.dravetec.microapp.video_player.model.AdBreakInfo

/**
 * Keeps the ad breaks the SSAI plugin reports ("adDataReady") and converts player (stitched)
 * positions to content positions.
 */
class TimelineHelper {
    private var adBreaks: List<AdBreakInfo> = emptyList()

    fun setup(eventEmitter: EventEmitter?) {
        adBreaks = emptyList()
        eventEmitter?.on("adDataReady") { event ->
            @Suppress("UNCHECKED_CAST")
            adBreaks = (event.properties["adPods"] as List<AdPod>).map {
                AdBreakInfo(it.e(), it.relativeStartPosition, it.duration)
            }
        }
    }

    fun getAdBreaksOrNull(): List<AdBreakInfo>? = adBreaks.ifEmpty { null }

    fun getAdInfoAt(position: Long): AdBreakInfo? =
        adBreaks.firstOrNull { position >= it.adBreakAbsoluteStartTime && position < it.adBreakAbsoluteStartTime + it.duration }

    fun isAdPlaying(position: Long): Boolean = getAdInfoAt(position) != null

    /** Content position: the player position less the ad time played before it. */
    fun getVideoProgress(position: Long): Long =
        position - adBreaks.sumOf { (position - it.adBreakAbsoluteStartTime).coerceIn(0, it.duration) }

    /** Time left in the current break, ms. */
    fun calculateAdBreakCountDown(event: Event): Long {
        val position = event.properties["originalPlayheadPositionLong"] as Long
        return getAdInfoAt(position)?.let { it.adBreakAbsoluteStartTime + it.duration - position } ?: 0
    }
}
