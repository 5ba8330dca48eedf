/*
 * Koin definition that builds a ContentSource as the RemoteServiceHandle from the configured API
 * base URL, a headers interceptor, an access-token interceptor and an authenticator from the
 * scope, and the constructor's debug flag.
 */
package com.dravetec.data

import com.dravetec.data.remote.RemoteServiceHandle
import com.dravetec.data.remote.source.ContentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfiguredSourceDefinition(
    private val debugEnabled: Boolean
) : Function2<Scope, ParametersHolder, RemoteServiceHandle> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteServiceHandle {
        // A null base URL throws and the resolution fails.
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().apiBaseUrl() ?: throw Exception("base Url can not be null")

        return ContentSource(
            baseUrl = baseUrl,
            headersInterceptor = p1.get(),
            accessTokenInterceptor = p1.get(),
            contentAuthenticator = p1.get(),
            debugEnabled = debugEnabled
        )
    }
}
