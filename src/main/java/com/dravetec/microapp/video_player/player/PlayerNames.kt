package com.dravetec.microapp.video_player.player

import com.dravetec.casting.CastingManager
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.DeviceUtils
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.model.content_compiler.WatchList
import com.dravetec.domain.model.video.VideoJson

// The names the player reads, over the models as the rest of the app builds them.

val VideoJson.accountId: String? get() = getAccountId()
val VideoJson.videoId: String? get() = getId()

/** The player token (from the playback answer's header) the concurrency service takes. */
val VideoJson.concurrencyKey: String? get() = bcAuthToken

/** Free windows in epoch seconds: the anonymous one (unauth) and the signed-in one (auth). */
val AnalyticsMetadataModel.freeStartDate: Long? get() = unauthPlaybackStart?.toLongOrNull()
val AnalyticsMetadataModel.freeEndDate: Long? get() = unauthPlaybackEnd?.toLongOrNull()
val AnalyticsMetadataModel.authFreeStartDate: Long? get() = authPlaybackStart?.toLongOrNull()
val AnalyticsMetadataModel.authFreeEndDate: Long? get() = authPlaybackEnd?.toLongOrNull()

class ConcurrencyMonitoringConfig(val isEnabled: Boolean)

val RemoteAppConfig.concurrencyMonitoringConfig: ConcurrencyMonitoringConfig?
    get() = featureFlags?.let { ConcurrencyMonitoringConfig(it.bcConcurrencyAllowed) }
val RemoteAppConfig.recentlyWatchedContentTypes: List<String>? get() = continueWatchingAllowedTypes

/** The page and the list the player screen is opened with, as the other screens pass them. */
val ScreenNavigation.screenId: String get() = contentUrl.orEmpty()
val ScreenNavigation.screenType: String get() = network.orEmpty()

fun CastingManager.isConnected(): Boolean = isConnected

val ButtonModel.route get() = navigationRoute

val WatchList.WatchListItem.id: String get() = nid

/** The watched item under the player's names; what it has no place for is dropped. */
@Suppress("UNUSED_PARAMETER")
fun RecentlyWatchedItem(
    videoID: String,
    duration: Long,
    lastPlaybackPositionMillis: Long,
    created: Long,
    progressPercentage: Double,
    type: String,
    stationId: String,
    seriesId: String?,
    rating: Double,
) = RecentlyWatchedItem(bcid = videoID, duration = duration, watched = lastPlaybackPositionMillis, timestamp = created,
    idType = type, serviceId = stationId, seriesId = seriesId)

val RecentlyWatchedItem.lastPlaybackPositionMillis: Long get() = watched
val RecentlyWatchedItem.created: Long get() = timestamp

/** The watched share in percent. */
val RecentlyWatchedItem.rating: Double get() = DeviceUtils.calculatePercentageRounded(watched, duration)
