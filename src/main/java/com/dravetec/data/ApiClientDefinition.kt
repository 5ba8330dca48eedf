/*
 * Builds the compiler remote data source for Koin. The base URL comes from
 * ServiceLocator.fetchConfigModel, and the interceptors and authenticator are resolved from the
 * calling scope.
 */
package com.dravetec.data

import com.dravetec.data.remote.RemoteServiceFlag
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.source.CompilerDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The enabled flag is fixed when this definition is created and is passed to every source it
 * builds.
 */
class ApiClientDefinition(private val enabled: Boolean) :
    Function2<Scope, ParametersHolder, RemoteServiceFlag> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RemoteServiceFlag {
        // A null compiler URL becomes an empty string rather than throwing, unlike the auth and
        // styling definitions.
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().compilerUrl().orEmpty()
        // Resolved before the other dependencies, although it is passed after them
        val localMockInterceptor = scope.get<LocalMockInterceptor>()
        return CompilerDataSource(
            baseUrl,
            scope.get<AccessTokenInterceptor>(),
            scope.get<TokenAuthenticator>(),
            localMockInterceptor,
            enabled
        )
    }
}
