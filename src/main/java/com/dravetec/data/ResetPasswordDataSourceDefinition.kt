/*
 * Koin definition that builds a ContentDataSource as the RemoteServiceTag from the account base
 * URL in config, three collaborators resolved from the scope and the debug flag given at
 * construction.
 */
package com.dravetec.data

import com.dravetec.core.utils.Logger
import com.dravetec.data.remote.RemoteServiceTag
import com.dravetec.data.remote.source.ContentDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ResetPasswordDataSourceDefinition(
    private val debugEnabled: Boolean
) : Function2<Scope, ParametersHolder, RemoteServiceTag> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteServiceTag {
        // Logs a debug line each time this runs, tagged with the simple name of Koin's Scope
        // class.
        Logger.logDebug(Scope::class.java.simpleName, "ResetPasswordDataSource init")
        // A null account URL falls back to a fixed URL instead of throwing.
        return ContentDataSource(
            baseUrl = ServiceLocator.fetchConfigModel.endpoints().accountBaseUrl() ?: "https://qa-gw.api.example/account-id/api/v1/account/",
            headersInterceptor = p1.get(),
            accessTokenInterceptor = p1.get(),
            contentAuthenticator = p1.get(),
            debug = debugEnabled
        )
    }
}
