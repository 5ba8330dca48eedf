/*
 * Returns a List<RecentlyWatchedItem> from ContentLibraryRepository.getAll; the history and
 * favourites use cases beside it call getHistory and getFavourites instead.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Single

class GetRecentlyWatchedListUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    UseCase<List<RecentlyWatchedItem>, GetRecentlyWatchedListUseCase.GetRecentlyWatchedListParams>() {
    /**
     * Marker params with no fields.
     */
    class GetRecentlyWatchedListParams

    override fun execute(params: GetRecentlyWatchedListParams): Single<List<RecentlyWatchedItem>> {
        return recentlyWatchedRepository.getAll()
    }
}
