/*
 * Returns the repository's history list: execute ignores its params and hands off to
 * ContentLibraryRepository.getHistory, so the not-found and empty cases come from that repository.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Single

class GetRecentlyWatchedHistoryUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    UseCase<List<RecentlyWatchedItem>, GetRecentlyWatchedHistoryUseCase.GetRecentlyWatchedHistoryParams>() {
    /**
     * No fields; only the type is needed for the UseCase params slot.
     */
    class GetRecentlyWatchedHistoryParams

    override fun execute(params: GetRecentlyWatchedHistoryParams): Single<List<RecentlyWatchedItem>> {
        return recentlyWatchedRepository.getHistory()
    }
}
