/*
 * Manages the watchlist with Rx types: the read yields the list of items, and each change
 * completes without a value.
 */
package com.dravetec.domain.repository

import com.dravetec.domain.model.content_compiler.WatchList
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface WatchlistRepository {
    fun addToWatchlist(item: WatchList.WatchListItem): Completable
    fun clearWatchlist(): Completable
    fun getWatchlist(): Single<List<WatchList.WatchListItem>>
    fun removeFromWatchlist(item: WatchList.WatchListItem): Completable
}
