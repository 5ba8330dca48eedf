/*
 * Builds the geolocation service as a data source that takes its base URL from the service
 * locator's config model and four network collaborators from the scope. The mock flag given at
 * construction becomes the data source's debug argument.
 */
package com.dravetec.data

import com.dravetec.data.remote.GeoLocationService
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.source.GeoLocationDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoteSourceClientFactory(private val mockEnabled: Boolean) : (Scope, ParametersHolder) -> GeoLocationService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GeoLocationService {
        // Falls back to a fixed placeholder URL when the config model has no geolocation base URL,
        // where ApiClientFactory throws in that case.
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().geoLocationBaseUrl() ?: "https://url.com/"

        val accessTokenInterceptor = scope.get<AccessTokenInterceptor>()
        val localMockInterceptor = scope.get<LocalMockInterceptor>()
        val headersInterceptor = scope.get<HeadersInterceptor>()
        val tokenAuthenticator = scope.get<TokenAuthenticator>()

        // The base URL goes in as baseCompilerUrl; the local mock interceptor is passed whatever
        // the mock flag is, alongside the headers and access token interceptors.
        return GeoLocationDataSource(
            baseCompilerUrl = baseUrl,
            accessTokenInterceptor = accessTokenInterceptor,
            headersInterceptor = headersInterceptor,
            accessTokenAuthenticator = tokenAuthenticator,
            localMockInterceptor = localMockInterceptor,
            debug = mockEnabled
        )
    }
}
