package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

class RecentlyWatchedEntityMapper : Mapper<RecentlyWatchedItem, RecentlyWatchedEntity>() {
    /**
     * A null text field is stored as an empty string, since the table's columns are NOT NULL.
     */
    override fun RecentlyWatchedItem.fromDto(): RecentlyWatchedEntity {
        return RecentlyWatchedEntity(
            bcId = bcid,
            duration = duration,
            watchedPosition = watched,
            watchedTimestamp = timestamp,
            idType = idType.orEmpty(),
            serviceId = serviceId.orEmpty(),
            seriesId = seriesId.orEmpty(),
            externalID = assetId.orEmpty(),
        )
    }
}
