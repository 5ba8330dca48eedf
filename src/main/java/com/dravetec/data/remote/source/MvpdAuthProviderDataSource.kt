/*
 * Exchanges provider details for a token by delegating to an optional AuthTokenFetcher injected by
 * Koin.
 */
package com.dravetec.data.remote.source

import com.dravetec.auth.core.AuthTokenFetcher
import com.dravetec.compose_base.shared.base.failureWithMessage
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.TokenService
import org.koin.core.component.inject

class MvpdAuthProviderDataSource : TokenService, KoinAware {

    private val authProvider: AuthTokenFetcher? by inject()

    override suspend fun exchangeToken(
        provider: String,
        weight: String,
        requestor: String
    ): Result<String> {
        // If no fetcher is injected, this returns a failed Result carrying a message instead of
        // throwing.
        return authProvider?.fetchToken(provider, weight, requestor)
            ?: Result.failureWithMessage("MvpdAuthProvider is not setup")
    }
}
