/*
 * Serves the watchlist remote-first with a local fallback and offers local-only edits.
 * getWatchlist maps the remote list to items sorted by eventTime, replaces every stored row with
 * that list and then emits it. Any error along that path, including the local clear or insert,
 * switches to the stored rows instead. Clearing, removing and adding only change the local store.
 */
package com.dravetec.data.repository

import com.dravetec.data.db.mappers.WatchListEntityMapper
import com.dravetec.data.db.mappers.WatchListModelMapper
import com.dravetec.data.db.watchlist.WatchListDao2
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.WatchListService
import com.dravetec.data.remote.mapping.watchlist.WatchListMapper
import com.dravetec.domain.model.content_compiler.WatchList.WatchListItem
import com.dravetec.domain.repository.WatchlistRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class WatchListRepositoryImpl(
    private val watchListRemoteDataSource: WatchListService,
    private val watchListLocalDataSource: WatchListDao2
) : WatchlistRepository, KoinAware {

    override fun getWatchlist(): Single<List<WatchListItem>> {

        // The fallback list is returned in stored order; only the remote path sorts.
        val localList = watchListLocalDataSource.getAll().map { list ->
            WatchListEntityMapper().convertList(list)
        }

        val remoteList = watchListRemoteDataSource.fetchWatchList().map{ watchlistJson ->
            val source = WatchListMapper().convert(watchlistJson)
            // A missing items list becomes empty, which still clears the local store below.
            WatchListModelMapper().convertList(source.items?:emptyList())
        }.map{ watchList ->
            WatchListEntityMapper().convertList(watchList)
        }.map { list ->
            list.sortedBy { it.eventTime }
        }
            .flatMap { watchList ->
                // The local copy is replaced before the list is emitted.
                val mapper = WatchListModelMapper()
                watchListLocalDataSource.clearAll().andThen(watchListLocalDataSource.addAllEntities(*(mapper.convertNullableList(watchList)?.toTypedArray()?: emptyArray())))
                    .andThen(Single.just(watchList))
            }.onErrorResumeNext { localList }

        return remoteList

    }

    override fun clearWatchlist(): Completable {
        return watchListLocalDataSource.clearAll()
    }

    override fun removeFromWatchlist(item: WatchListItem): Completable {
        return watchListLocalDataSource.removeByNid(item.nid)
    }

    override fun addToWatchlist(item: WatchListItem): Completable {
        // fromCallable defers the mapping until subscription, so a mapping exception arrives as
        // the Completable's error rather than being thrown here.
        return Single.fromCallable { WatchListModelMapper().convert(item) }
            .flatMapCompletable {
                watchListLocalDataSource.addEntity(it)
            }
    }

}
