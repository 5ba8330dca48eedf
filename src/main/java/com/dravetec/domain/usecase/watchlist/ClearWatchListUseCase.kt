/*
 * Empties the watchlist by handing execute to WatchlistRepository.clearWatchlist.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.repository.WatchlistRepository
import io.reactivex.rxjava3.core.Completable

class ClearWatchListUseCase(private val watchListRepository: WatchlistRepository) :
    CompletableUseCase<ClearWatchListUseCase.ClearWatchListParams>() {

    /**
     * Empty params type; the explicit empty constructor behaves the same as having none.
     */
    class ClearWatchListParams()

    override fun execute(params: ClearWatchListParams): Completable {
        return watchListRepository.clearWatchlist()
    }
}
