/*
 * Gives the repository the recently watched table with reads as Singles and single-item writes,
 * deletes and clears as Completables, while saveAll is a plain call.
 */
package com.dravetec.data.db.recently_watched

import com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The recently watched table as the repository sees it.
 */
interface RecentlyWatchedDao2 {
    fun getAll(): Single<List<RecentlyWatchedEntity>>
    fun saveAll(watchedItem: List<RecentlyWatchedEntity>)
    fun getById(id: String): Single<RecentlyWatchedEntity>
    fun saveItem(watchedItem: RecentlyWatchedEntity): Completable
    fun removeById(bcId: String): Completable
    fun clearAll(): Completable
}
