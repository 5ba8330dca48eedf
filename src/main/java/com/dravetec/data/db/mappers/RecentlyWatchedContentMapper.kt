/*
 * Converts a stored recently-watched row into the domain RecentlyWatchedItem. Numeric fields are
 * copied as they are, and blank text columns become null again.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

class RecentlyWatchedContentMapper : Mapper<RecentlyWatchedEntity, RecentlyWatchedItem>() {
    /**
     * Empty text columns come back as null.
     */
    override fun RecentlyWatchedEntity.fromDto(
    ): RecentlyWatchedItem {
        // ifBlank turns an empty or whitespace-only value into null, so an idType of "" or " "
        // becomes null while "movie" passes through. This reverses the empty strings written by
        // RecentlyWatchedEntityMapper. externalID is carried into assetId.
        return RecentlyWatchedItem(
            bcid = bcId,
            duration = duration,
            watched = watchedPosition,
            timestamp = watchedTimestamp,
            idType = idType.ifBlank { null },
            serviceId = serviceId.ifBlank { null },
            seriesId = seriesId.ifBlank { null },
            assetId = externalID.ifBlank { null },
        )
    }

    companion object
}
