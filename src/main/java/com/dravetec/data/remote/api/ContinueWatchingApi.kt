/*
 * Reads bookmarks for a profile, either all of them or narrowed to one video, and saves one
 * bookmark under a device and brand.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedItemResponse
import com.dravetec.data.remote.model.continue_watching.RecentlyWatchedResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Bookmarks under the bookmarks base URL. */
interface ContinueWatchingApi {
    /**
     * A non-2xx reply makes the Single fail instead of emitting a response.
     */
    @GET("{profileId}")
    fun fetchRecentlyWatched(@Path("profileId") profileId: String): Single<RecentlyWatchedResponse>

    /**
     * Returns the same response shape as the profile-wide read.
     */
    @GET("{profileId}/{videoId}")
    fun fetchRecentlyWatchedByProfile(
        @Path("profileId") profileId: String,
        @Path("videoId") videoId: String,
    ): Single<RecentlyWatchedResponse>

    /**
     * The Completable ignores any reply body and completes on a successful status.
     */
    @POST("{deviceId}/{brandId}")
    fun saveRecentlyWatched(
        @Path("deviceId") deviceId: String,
        @Path("brandId") brandId: String,
        @Body item: RecentlyWatchedItemResponse,
    ): Completable
}
