/*
 * Loads content compiler responses over an authorized client. The headers, access-token and
 * local-mock interceptors are passed to the base client as a list in that order, and the token
 * authenticator is passed alongside them. fetchContent and fetchContentDetails fill tenant and
 * network from the Koin-injected LocalAppConfig. fetchContentPage instead joins two URL parts and
 * sends only the result.
 */
package com.dravetec.data.remote.source

import android.content.Context
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.ContentCompilerService
import com.dravetec.data.remote.api.ContentCompilerApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

class AuthorizedContentCompilerDataSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator,
    localMockInterceptor: LocalMockInterceptor,
    debug: Boolean,
    verbose: Boolean,
    applicationContext: Context
) : GsonApiClient<ContentCompilerApi>(
    baseUrl,
    listOf(headersInterceptor, accessTokenInterceptor, localMockInterceptor),
    contentAuthenticator,
    debug,
    verbose,
    applicationContext
), ContentCompilerService, KoinAware {
    /**
     * Resolved lazily on the first fetch, so LocalAppConfig must be registered in Koin before any
     * request is made.
     */
    val config by inject<LocalAppConfig>()

    override fun getApiClass(): Class<ContentCompilerApi> = ContentCompilerApi::class.java

    override fun fetchContent(contentUrl: String): Single<ContentCompilerResponse> =
        apiModel.fetchContent(
            tenant = config.tenant,
            networks = config.network,
            contentUrl = contentUrl
        )

    /**
     * Makes the same call as fetchContent, plus a Cache-Control no-cache entry in params; that
     * entry is the only difference between the two.
     */
    override fun fetchContentDetails(contentUrl: String): Single<ContentCompilerResponse> =
        apiModel.fetchContent(
            tenant = config.tenant,
            networks = config.network,
            contentUrl = contentUrl,
            params = mapOf("Cache-Control" to "no-cache")
        )

    /**
     * No separator is added between the parts, so baseUrl "a/" and contentUrl "b" give "a/b".
     */
    override fun fetchContentPage(baseUrl: String, contentUrl: String): Single<ContentCompilerResponse> {
        return apiModel.fetchContentPage(baseUrl + contentUrl)
    }
}
