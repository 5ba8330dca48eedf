/*
 * Fetches content compiler responses through a proxy API that carries the requested path inside
 * the Prefer header rather than in the request URL. Every public fetch funnels into fetchContent.
 * That method builds headers through AuthHeadersProvider, using a Prefer value from
 * buildContentUrl. It then calls the API with tenant, network and an empty params map. Logging is
 * set to full bodies, and the optional local mock interceptor is the only interceptor handed to
 * the base client.
 */
package com.dravetec.data.remote.source

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.ContentCompilerService
import com.dravetec.data.remote.api.ContentCompilerProxyApi
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import com.dravetec.data.remote.providers.AuthHeadersProvider
import io.reactivex.rxjava3.core.Single
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.inject

class ContentCompilerDataSource(
    baseCompilerUrl: String,
    localMockInterceptor: LocalMockInterceptor?
) : GsonApiClient<ContentCompilerProxyApi>(
    baseCompilerUrl,
    localMockInterceptor?.let { listOf(it) }
), ContentCompilerService, KoinAware {
    val config by inject<LocalAppConfig>()

    override fun getApiClass(): Class<ContentCompilerProxyApi> = ContentCompilerProxyApi::class.java

    override fun getLogLevel(): HttpLoggingInterceptor.Level {
        return HttpLoggingInterceptor.Level.BODY
    }

    override fun fetchContent(contentUrl: String): Single<ContentCompilerResponse> {
        val headers = AuthHeadersProvider().buildHeaders(
            preferHeader = buildContentUrl(contentUrl, config),
            config = config
        )
        return apiModel.fetchContent(
            headers = @Suppress("UNCHECKED_CAST") (headers as Map<String, String>),
            tenant = config.tenant,
            networks = config.network,
            params = emptyHeaders()
        )
    }

    // Details and page fetches both collapse into fetchContent: baseUrl is dropped and no cache
    // entry is added, so all three return the same request.
    override fun fetchContentDetails(contentUrl: String): Single<ContentCompilerResponse> = fetchContent(contentUrl)

    override fun fetchContentPage(baseUrl: String, contentUrl: String): Single<ContentCompilerResponse> {
        return fetchContent(contentUrl)
    }

    // Makes sure the path starts with '/' before it is appended to the tenant/network prefix.
    fun buildContentUrl(contentUrl: String, config: LocalAppConfig): String {
        // For example, "shows/1" becomes "/shows/1", and an empty string becomes "/".
        val cleaned = if (contentUrl.firstOrNull() == '/') contentUrl else "/$contentUrl"

        // With tenant t, network n, device d and cleaned path "/x", the example portion reads
        // /api/v1/content/t/n/x?device=d.
        return "code=200, example=/api/v1/content/${config.tenant}/${config.network}$cleaned?device=${config.device}"
    }

    fun emptyHeaders(): Map<String, String> = emptyMap()
}
