/*
 * Adds one WatchListItem by passing AddToWatchListParams.item to
 * WatchlistRepository.addToWatchlist and returning its Completable.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.model.content_compiler.WatchList.WatchListItem
import com.dravetec.domain.repository.WatchlistRepository
import io.reactivex.rxjava3.core.Completable

class AddToWatchListUseCase(private val watchListRepository: WatchlistRepository) :
    CompletableUseCase<AddToWatchListUseCase.AddToWatchListParams>() {

    /**
     * Duplicate or already-present items are not filtered here; addToWatchlist decides what
     * happens to them.
     */
    class AddToWatchListParams(val item: WatchListItem)

    override fun execute(params: AddToWatchListParams): Completable {
        return watchListRepository.addToWatchlist(params.item)
    }
}
