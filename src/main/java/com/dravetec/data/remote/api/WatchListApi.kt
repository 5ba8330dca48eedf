/*
 * Fetches the watch list from a full URL that the caller supplies.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.watchlist.WatchListResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface WatchListApi {
    @GET
    fun getWatchList(@Url url: String): Single<WatchListResponse>
}
