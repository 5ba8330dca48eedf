package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

class RecentlyWatchedContentMapper : Mapper<RecentlyWatchedEntity, RecentlyWatchedItem>() {
    override fun RecentlyWatchedEntity.fromDto(
    ): RecentlyWatchedItem {
        val percentTemp = if(duration != 0L) (((progress * 100) / duration)).toDouble() else 0.0

        return RecentlyWatchedItem(
            contentId = contentId,
            duration = duration,
            progress = progress,
            lastWatched = lastWatched,
            percent = percentTemp,
            relativeUrl = relativeUrl.ifBlank { null }
        )
    }

    companion object
}
