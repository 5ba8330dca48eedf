/*
 * Builds the watch list service as a data source configured with four network collaborators
 * resolved from the scope and the mock flag given at construction. All four are resolved before
 * the data source is built, so a missing definition fails the call first.
 */
package com.dravetec.data

import com.dravetec.data.remote.WatchListService
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.source.WatchListSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WatchListServiceFactory(private val mockEnabled: Boolean) : (Scope, ParametersHolder) -> WatchListService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WatchListService {
        val localMockInterceptor = scope.get<LocalMockInterceptor>()
        val headersInterceptor = scope.get<HeadersInterceptor>()
        val accessTokenInterceptor = scope.get<AccessTokenInterceptor>()
        val tokenAuthenticator = scope.get<TokenAuthenticator>()
        // The base URL is a fixed constant rather than read from the config model, as in
        // HttpSourceFactory.
        val baseUrl = "http://localhost/"

        // The token authenticator is passed as contentAuthenticator and the mock flag as
        // debugEnabled.
        return WatchListSource(
            baseUrl = baseUrl,
            headersInterceptor = headersInterceptor,
            accessTokenInterceptor = accessTokenInterceptor,
            contentAuthenticator = tokenAuthenticator,
            localMockInterceptor = localMockInterceptor,
            debugEnabled = mockEnabled,
        )
    }
}
