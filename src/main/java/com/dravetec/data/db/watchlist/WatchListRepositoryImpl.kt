/*
 * Adapts WatchListDao to the WatchListDao2 interface. getAll returns the DAO's observeAll Single.
 * Every write is wrapped in a Completable that touches the database only when subscribed.
 */
package com.dravetec.data.db.watchlist

import com.dravetec.data.db.watchlist.entities.WatchListEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class WatchListRepositoryImpl(
    private val watchListDao: WatchListDao
) : WatchListDao2 {

    override fun getAll(): Single<List<WatchListEntity>> {
        return watchListDao.observeAll()
    }

    /**
     * Uses the vararg insertAll with a single entity.
     */
    override fun addEntity(watchListEntity: WatchListEntity): Completable {
        return Completable.fromAction { watchListDao.insertAll(watchListEntity) }
    }

    override fun removeByNid(nid: String): Completable {
        return Completable.fromAction { watchListDao.deleteByNid(nid) }
    }

    override fun clearAll(): Completable {
        return Completable.fromAction { watchListDao.deleteAll() }
    }

    /**
     * The vararg array is spread again with * so insertAll receives the same entities. With no
     * arguments, insertAll gets an empty array.
     */
    override fun addAllEntities(vararg watchListEntity: WatchListEntity): Completable {
        return Completable.fromAction { watchListDao.insertAll(*watchListEntity) }
    }
}
