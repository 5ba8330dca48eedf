/*
 * Builds the subscription service for Koin from the auth URL in ServiceLocator.fetchConfigModel,
 * plus the header, access-token and account-id interceptors and the token authenticator, all
 * resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.data.remote.SubscriptionService
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.AccountIdHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.source.SubscriptionInfoSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthApiDefinition(private val enabled: Boolean) :
    Function2<Scope, ParametersHolder, SubscriptionService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SubscriptionService {
        // A null auth URL throws a plain Exception, so resolving SubscriptionService fails instead
        // of yielding a source without a base URL.
        val baseUrl = ServiceLocator.fetchConfigModel.endpoints().authUrl() ?: throw Exception("auth Url can not be null")
        // Arguments are positional: enabled goes fifth and the account-id interceptor goes last.
        return SubscriptionInfoSource(
            baseUrl,
            scope.get<HeadersInterceptor>(),
            scope.get<AccessTokenInterceptor>(),
            scope.get<TokenAuthenticator>(),
            enabled,
            scope.get<AccountIdHeadersInterceptor>()
        )
    }
}
