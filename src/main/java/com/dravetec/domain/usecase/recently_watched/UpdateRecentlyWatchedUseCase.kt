/*
 * Writes a RecentlyWatchedItem under an explicit key by calling ContentLibraryRepository.put with
 * the id and the item from UpdateRecentlyWatchedParams.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Completable

class UpdateRecentlyWatchedUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    CompletableUseCase<UpdateRecentlyWatchedUseCase.UpdateRecentlyWatchedParams>() {

    /**
     * The key that put receives comes from recWatchedItemId, not from recWatchedItem, and nothing
     * here checks the two against each other.
     */
    class UpdateRecentlyWatchedParams(val recWatchedItemId: String, val recWatchedItem: RecentlyWatchedItem)
    override fun execute(params: UpdateRecentlyWatchedParams): Completable {
        return recentlyWatchedRepository.put(params.recWatchedItemId, params.recWatchedItem)
    }
}
