/*
 * Converts the watch list reply while keeping item order, and a null items list gives an empty
 * WatchList.
 */
package com.dravetec.data.remote.mapping.watchlist

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.watchlist.WatchListResponse
import com.dravetec.domain.model.content_compiler.WatchList

/**
 * Items without an nid are dropped.
 */
class WatchListMapper : Mapper<WatchListResponse, WatchList>() {
    /**
     * For example, items with nids "a", null and "b" yield two items, a then b.
     */
    override fun fromDto(dto: WatchListResponse) = WatchList(
        dto.items.orEmpty().mapNotNull { item ->
            item.nid?.let { WatchList.WatchListItem(it, item.type, item.eventTime, item.transactionId) }
        },
    )
}
