/*
 * Looks up one ContentCompilerItem by its content URL: execute passes contentUrl to
 * ContentLibraryRepository.getPlayable and returns that Single unchanged.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.repository.ContentLibraryRepository
import io.reactivex.rxjava3.core.Single

class GetRecentlyWatchedByUrlUseCase(private val recentlyWatchedRepository: ContentLibraryRepository) :
    UseCase<ContentCompilerItem, GetRecentlyWatchedByUrlUseCase.GetRecentlyWatchedByUrlParams>() {
    /**
     * contentUrl is passed on without checks, so an empty or malformed URL reaches getPlayable as
     * is.
     */
    class GetRecentlyWatchedByUrlParams(val contentUrl: String)

    override fun execute(params: GetRecentlyWatchedByUrlParams): Single<ContentCompilerItem> {
        return recentlyWatchedRepository.getPlayable(params.contentUrl)
    }
}
