/*
 * Wraps one RecentlyWatchedItem in SaveRecentlyWatchedParams and hands it to
 * ContentLibraryRepository.remove, returning that Completable as is.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Completable

class SaveRecentlyWatchedUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    CompletableUseCase<SaveRecentlyWatchedUseCase.SaveRecentlyWatchedParams>() {

    /**
     * recWatchedItem is passed on unchanged; this class adds no checks of its own.
     */
    class SaveRecentlyWatchedParams(val recWatchedItem: RecentlyWatchedItem)

    override fun execute(params: SaveRecentlyWatchedParams): Completable {
        return recentlyWatchedRepository.remove(params.recWatchedItem)
    }
}
