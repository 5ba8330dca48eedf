/*
 * Puts RecentlyWatchedDao behind the RecentlyWatchedDao2 interface. Reads pass straight through as
 * the DAO's Single. Single-item writes, removal and clearing are wrapped in Completables.
 */
package com.dravetec.data.db.recently_watched

import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class RecentlyWatchedRepositoryImpl(private val recentlyWatchedDao: RecentlyWatchedDao) : RecentlyWatchedDao2 {
    override fun getAll(): Single<List<RecentlyWatchedEntity>> {
        return recentlyWatchedDao.getAll()
    }

    /**
     * Unlike the other writes, this calls insertAll at once on the caller's thread instead of
     * deferring it into a Completable.
     */
    override fun saveAll(watchedItem: List<RecentlyWatchedEntity>) {
        return recentlyWatchedDao.insertAll(watchedItem)
    }

    override fun getById(id: String): Single<RecentlyWatchedEntity> {
        return recentlyWatchedDao.getById(id)
    }

    /**
     * Completable.fromAction runs nothing until subscribed. Each subscription repeats the insert,
     * and an exception thrown by the DAO reaches the subscriber as onError.
     */
    override fun saveItem(watchedItem: RecentlyWatchedEntity): Completable {
        return Completable.fromAction { recentlyWatchedDao.insertRecentlyWatched(watchedItem) }
    }

    override fun removeById(bcId: String): Completable {
        return Completable.fromAction { recentlyWatchedDao.removeFromRecentlyWatched(bcId) }
    }

    override fun clearAll(): Completable {
        return Completable.fromAction { recentlyWatchedDao.clearWatchedHistory() }
    }
}
