/*
 * Converts a list of recently-watched rows into domain items by handing the whole list to a
 * RecentlyWatchedContentMapper.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem

class RecentlyWatchedListMapper : Mapper<List<RecentlyWatchedEntity>, List<RecentlyWatchedItem>>() {
    override fun List<RecentlyWatchedEntity>.fromDto(): List<RecentlyWatchedItem> {
        // Creates a new element mapper on each call and uses the convertList it inherits from
        // Mapper.
        return RecentlyWatchedContentMapper().convertList(this)
    }
}
