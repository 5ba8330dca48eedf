package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

class RecentlyWatchedEntityMapper : Mapper<RecentlyWatchedItem, RecentlyWatchedEntity>() {
    /**
     * A null imageUrl is stored as an empty string; the stored percent is never read back, because
     * the reverse mapper recomputes it.
     */
    override fun RecentlyWatchedItem.fromDto(): RecentlyWatchedEntity {
        return RecentlyWatchedEntity(
            contentId = contentId,
            duration = duration,
            title = title,
            lastWatched = lastWatched,
            percent = percent,
            progress = progress,
            itemImage = imageUrl.orEmpty(),
            relativeUrl = relativeUrl
        )
    }
}
