/*
 * Builds the service as an HTTP data source using an access token interceptor and token
 * authenticator resolved from the scope. The mock flag given at construction is passed on as the
 * data source's debug argument.
 */
package com.dravetec.data

import com.dravetec.data.remote.MvpdService
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.source.MvpdDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HttpSourceFactory(private val mockEnabled: Boolean) : (Scope, ParametersHolder) -> MvpdService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MvpdService {
        // Base URL is a constant here, not read from the config model as in ApiClientFactory.
        val baseUrl = "http://localhost/"

        val accessTokenInterceptor = scope.get<AccessTokenInterceptor>()
        val tokenAuthenticator = scope.get<TokenAuthenticator>()

        return MvpdDataSource(
            baseUrl = baseUrl,
            accessTokenInterceptor = accessTokenInterceptor,
            contentAuthenticator = tokenAuthenticator,
            debug = mockEnabled
        )
    }
}
