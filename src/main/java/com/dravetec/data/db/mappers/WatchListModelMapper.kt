/*
 * Builds a WatchListEntity from a WatchListItem, the reverse of WatchListEntityMapper. It copies
 * nid, type, eventTime and the transaction id into transcatonId.
 */
package com.dravetec.data.db.mappers

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.db.watchlist.entities.WatchListEntity
import com.dravetec.domain.model.content_compiler.WatchList.WatchListItem

class WatchListModelMapper : Mapper<WatchListItem, WatchListEntity>() {

    override fun WatchListItem.fromDto(): WatchListEntity {
        return WatchListEntity(nid = nid, type = type, eventTime = eventTime, transcatonId = transactionId)
    }
}
