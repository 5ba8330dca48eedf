/*
 * Fetches a single RecentlyWatchedItem by the bcid string in its params, handing the lookup to
 * ContentLibraryRepository.getById.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Single

class GetRecentlyWatchedItemUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    UseCase<RecentlyWatchedItem, GetRecentlyWatchedItemUseCase.GetRecentlyWatchedItemParams>() {
    /**
     * bcid is passed on without checks; what an unknown or empty bcid yields, such as an error
     * Single, is decided by getById.
     */
    class GetRecentlyWatchedItemParams(val bcid: String)

    override fun execute(params: GetRecentlyWatchedItemParams): Single<RecentlyWatchedItem> {
        return recentlyWatchedRepository.getById(params.bcid)
    }
}
