/*
 * Parsed watchlist entries; any field of an entry, even nid, may be null.
 */
package com.dravetec.data.remote.model.watchlist

data class WatchListResponse(val items: List<Item>? = null) {
    data class Item(val nid: String? = null, val type: String? = null, val eventTime: Long? = null, val transactionId: Int? = null)
}
