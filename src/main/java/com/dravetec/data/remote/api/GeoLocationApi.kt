package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.geolocation.GeoLocationResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/** The geolocation URL is the client's base URL itself. */
interface GeoLocationApi {
    @GET(".")
    fun fetchGeoLocation(): Single<GeoLocationResponse>
}
