/*
 * Creates the Gson API client for ContentApi with a fixed interceptor order, headers first and
 * then the access token, plus the token authenticator and the debug flag.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.RemoteServiceTag
import com.dravetec.data.remote.api.ContentApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor

class ContentDataSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator,
    debug: Boolean
) : GsonApiClient<ContentApi>(
    baseUrl, listOf(headersInterceptor, accessTokenInterceptor), contentAuthenticator, debug
), RemoteServiceTag, KoinAware {

    override fun getApiClass(): Class<ContentApi> {
        return ContentApi::class.java
    }
}
