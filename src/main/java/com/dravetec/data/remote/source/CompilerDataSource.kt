/*
 * Builds the Gson API client for CompilerApi. It passes the access-token interceptor, plus the
 * local mock interceptor when one is supplied, into the base client along with the token
 * authenticator and the debug flag.
 */
package com.dravetec.data.remote.source

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.RemoteServiceFlag
import com.dravetec.data.remote.api.CompilerApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.inject

class CompilerDataSource(
    baseCompilerUrl: String,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator,
    localMockInterceptor: LocalMockInterceptor?,
    debug: Boolean
) : GsonApiClient<CompilerApi>(
    baseCompilerUrl, listOfNotNull(
        accessTokenInterceptor,
        localMockInterceptor
    ), contentAuthenticator, debug
), RemoteServiceFlag, KoinAware {

    private val config: LocalAppConfig by inject()

    /**
     * Overrides the base client's log level so full headers and bodies of compiler calls are
     * logged.
     */
    override fun getLogLevel(): HttpLoggingInterceptor.Level =
        HttpLoggingInterceptor.Level.BODY

    override fun getApiClass(): Class<CompilerApi> {
        return CompilerApi::class.java
    }
}
