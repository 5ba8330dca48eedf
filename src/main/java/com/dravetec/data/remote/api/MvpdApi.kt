/*
 * Fetches the provider list from a full URL that the caller supplies.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.mvpd.MvpdResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface MvpdApi {
    @GET
    fun fetchMvpd(@Url url: String): Single<MvpdResponse>
}
