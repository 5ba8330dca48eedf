/*
 * Returns the watchlist as a List<WatchListItem> straight from WatchlistRepository.getWatchlist,
 * with no mapping or sorting here.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.model.content_compiler.WatchList.WatchListItem
import com.dravetec.domain.repository.WatchlistRepository
import io.reactivex.rxjava3.core.Single

class GetWatchListUseCase(private val watchListRepository: WatchlistRepository) :
    UseCase<List<WatchListItem>, GetWatchListUseCase.GetWatchListParams>() {
    /**
     * Holds no data; execute never reads it.
     */
    class GetWatchListParams()

    override fun execute(params: GetWatchListParams): Single<List<WatchListItem>> {
        return watchListRepository.getWatchlist()
    }
}
