package com.dravetec.data.db.watchlist

import com.dravetec.data.db.watchlist.entities.WatchListEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The watch list table as the repository sees it: every write is a Completable.
 */
interface WatchListDao2 {
    fun getAll(): Single<List<WatchListEntity>>
    fun addEntity(watchListEntity: WatchListEntity): Completable
    fun removeByNid(nid: String): Completable
    fun clearAll(): Completable
    fun addAllEntities(vararg watchListEntity: WatchListEntity): Completable
}
