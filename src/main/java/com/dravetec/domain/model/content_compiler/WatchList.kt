/*
 * Watchlist domain model; unlike the response, each entry must have an nid.
 */
package com.dravetec.domain.model.content_compiler

data class WatchList(val items: List<WatchListItem>) {
    data class WatchListItem(
        val nid: String,
        val type: String?,
        val eventTime: Long?,
        val transactionId: Int?,
    )
}
