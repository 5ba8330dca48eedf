/*
 * Removes one WatchListItem by passing RemoveFromWatchListParams.item to
 * WatchlistRepository.removeFromWatchlist and returning that Completable.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.model.content_compiler.WatchList.WatchListItem
import com.dravetec.domain.repository.WatchlistRepository
import io.reactivex.rxjava3.core.Completable

class RemoveFromWatchListUseCase(private val watchListRepository: WatchlistRepository) :
    CompletableUseCase<RemoveFromWatchListUseCase.RemoveFromWatchListParams>() {

    /**
     * The whole item is passed on, not an id, so the repository decides how it matches a stored
     * entry.
     */
    class RemoveFromWatchListParams(val item: WatchListItem)

    override fun execute(params: RemoveFromWatchListParams): Completable {
        return watchListRepository.removeFromWatchlist(params.item)
    }
}
