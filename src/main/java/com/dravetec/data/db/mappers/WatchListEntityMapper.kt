/*
 * Turns a stored watch-list row into a WatchListItem by copying each field.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.db.watchlist.entities.WatchListEntity
import com.dravetec.domain.model.content_compiler.WatchList.WatchListItem

class WatchListEntityMapper : Mapper<WatchListEntity, WatchListItem>() {
    override fun WatchListEntity.fromDto(): WatchListItem {
        // The entity field is spelled transcatonId, and it fills the item's transactionId.
        return WatchListItem(nid = nid, type = type, eventTime = eventTime, transactionId = transcatonId)
    }
}
