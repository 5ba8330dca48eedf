/*
 * Fetches the device's geolocation through GeoLocationApi as a thin pass-through that returns the
 * API's Single unchanged. The client gets the access-token, headers and optional local mock
 * interceptors in that order, together with the token authenticator and the debug flag.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.GeoLocationService
import com.dravetec.data.remote.api.GeoLocationApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.model.geolocation.GeoLocationResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.logging.HttpLoggingInterceptor

class GeoLocationDataSource(
    baseCompilerUrl: String,
    accessTokenInterceptor: AccessTokenInterceptor,
    headersInterceptor: HeadersInterceptor,
    accessTokenAuthenticator: TokenAuthenticator,
    localMockInterceptor: LocalMockInterceptor?,
    debug: Boolean,
) : GsonApiClient<GeoLocationApi>(
    baseCompilerUrl,
    listOfNotNull(
        accessTokenInterceptor,
        headersInterceptor,
        localMockInterceptor,
    ),
    accessTokenAuthenticator,
    debug,
),
    GeoLocationService,
    KoinAware {

    /**
     * Logs full headers and bodies of geolocation calls.
     */
    override fun getLogLevel(): HttpLoggingInterceptor.Level =
        HttpLoggingInterceptor.Level.BODY

    override fun getApiClass(): Class<GeoLocationApi> {
        return GeoLocationApi::class.java
    }

    override fun fetchGeoLocation(): Single<GeoLocationResponse> {
       return apiModel.fetchGeoLocation()
    }
}
