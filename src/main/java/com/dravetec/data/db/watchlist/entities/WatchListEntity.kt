/*
 * Holds one watch-list record: an nid with optional type, eventTime and transcatonId.
 */
package com.dravetec.data.db.watchlist.entities

data class WatchListEntity(val nid: String, val type: String?, val eventTime: Long?, val transcatonId: Int?)
