/*
 * Empties the ContentLibraryRepository by handing execute to its clearAll and returning that
 * Completable untouched.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Completable

class ClearRecentlyWatchedUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    CompletableUseCase<ClearRecentlyWatchedUseCase.ClearRecentlyWatchedParams>() {
    /**
     * Empty marker type for the CompletableUseCase params slot; execute never reads it.
     */
    class ClearRecentlyWatchedParams

    override fun execute(params: ClearRecentlyWatchedParams): Completable {
        return recentlyWatchedRepository.clearAll()
    }
}
