/*
 * Fetches the styles response from a full URL that the caller supplies.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.styling.StylesResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface StylesApi {
    @GET
    fun fetchStyles(@Url url: String): Single<StylesResponse>
}
