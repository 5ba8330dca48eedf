/*
 * Configures the GsonApiClient base for ContentApi with a base URL, the header interceptor
 * followed by the access-token interceptor, a token authenticator and a flag controlling request
 * logging. Unlike the other sources here, it adds no request methods of its own.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.remote.RemoteServiceHandle
import com.dravetec.data.remote.api.ContentApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor

class ContentSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator,
    debugEnabled: Boolean,
) : GsonApiClient<ContentApi>(
    baseUrl = baseUrl,
    headersInterceptors = listOf(
        headersInterceptor,
        accessTokenInterceptor,
    ),
    authenticator = contentAuthenticator,
    allowLoggingRequests = debugEnabled,
), RemoteServiceHandle {

    /**
     * The base client is given ContentApi through this override; returning a different interface
     * class would change which API the client serves.
     */
    override fun getApiClass(): Class<ContentApi> =
        ContentApi::class.java
}
