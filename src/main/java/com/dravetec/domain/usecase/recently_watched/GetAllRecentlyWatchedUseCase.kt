/*
 * Returns a List<RecentlyWatchedItem> by handing execute to
 * ContentLibraryRepository.getFavourites; nothing is filtered or mapped here, so the order and the
 * empty-list case come from that repository.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.RecentlyWatchedItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Single

class GetAllRecentlyWatchedUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    UseCase<List<RecentlyWatchedItem>, GetAllRecentlyWatchedUseCase.GetAllRecentlyWatchedParams>() {
    /**
     * Marker params with no fields.
     */
    class GetAllRecentlyWatchedParams

    override fun execute(params: GetAllRecentlyWatchedParams): Single<List<RecentlyWatchedItem>> {
        return recentlyWatchedRepository.getFavourites()
    }
}
