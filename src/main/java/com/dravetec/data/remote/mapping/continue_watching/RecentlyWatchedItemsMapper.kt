/*
 * Turns one bookmark reply into a RecentlyWatchedItem.
 */
package com.dravetec.data.remote.mapping.continue_watching

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

/** A bookmark as sent to the domain item; missing times are 0. */
class RecentlyWatchedItemsMapper : Mapper<RecentlyWatchedItemResponse, RecentlyWatchedItem>() {
    /**
     * A null bcid becomes an empty string, and the id fields stay nullable. For example, bcid null
     * and watched 120 give bcid "", watched 120, duration 0 and timestamp 0. externalId is not
     * read.
     */
    override fun fromDto(dto: RecentlyWatchedItemResponse) = RecentlyWatchedItem(
        bcid = dto.bcid.orEmpty(),
        duration = dto.duration ?: 0,
        watched = dto.watched ?: 0,
        timestamp = dto.timestamp ?: 0,
        idType = dto.idType,
        serviceId = dto.serviceId,
        seriesId = dto.seriesId,
        assetId = dto.assetId,
    )
}
