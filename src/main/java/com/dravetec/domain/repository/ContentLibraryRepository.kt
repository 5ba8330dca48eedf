/*
 * Reads and writes the library of watched items: reads come back as a Single, and changes as a
 * Completable.
 */
package com.dravetec.domain.repository

import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface ContentLibraryRepository {
    fun clearAll(): Completable
    fun getAll(): Single<List<RecentlyWatchedItem>>
    fun getById(bcid: String): Single<RecentlyWatchedItem>
    fun getFavourites(): Single<List<RecentlyWatchedItem>>
    /**
     * Unlike the other reads, this one yields a content compiler item for a URL rather than
     * watched items.
     */
    fun getPlayable(contentUrl: String): Single<ContentCompilerItem>
    fun getHistory(): Single<List<RecentlyWatchedItem>>
    /**
     * Takes the watched asset id separately from the item.
     */
    fun put(watchedAssetId: String, recWatchedItem: RecentlyWatchedItem): Completable
    fun remove(recWatchedItem: RecentlyWatchedItem): Completable
}
