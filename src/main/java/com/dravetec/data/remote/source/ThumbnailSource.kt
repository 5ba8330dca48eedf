/*
 * Loads thumbnail label maps as Map<Long, String>, keyed by cue start time in milliseconds. It
 * extends BaseApiClient directly and overrides createConverterFactory so that response bodies are
 * parsed by ThumbnailMapConverterFactory's CueMapConverter. Interceptors and authenticator are
 * optional and default to null, and logging defaults to off.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.BaseApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.LabelMapService
import com.dravetec.data.remote.api.ThumbnailApi2
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.thumbnail.ThumbnailMapConverterFactory
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor
import retrofit2.Converter

class ThumbnailSource(
    baseUrl: String,
    interceptors: List<Interceptor>? = null,
    tokenAuthenticator: TokenAuthenticator? = null,
    debugEnabled: Boolean = false,
) : BaseApiClient<ThumbnailApi2>(
    baseUrl = baseUrl,
    headersInterceptors = interceptors,
    authenticator = tokenAuthenticator,
    allowLoggingRequests = debugEnabled,
),
    LabelMapService,
    KoinAware {

    override fun getApiClass(): Class<ThumbnailApi2> =
        ThumbnailApi2::class.java

    /**
     * Every response from this client goes through CueMapConverter, so ThumbnailApi2 results must
     * be cue text, not JSON.
     */
    override fun createConverterFactory(): Converter.Factory {
        return ThumbnailMapConverterFactory.create()
    }

    /**
     * The caller passes the complete URL, so the base URL matters only for building the client.
     */
    override fun fetchLabelMap(url: String): Single<Map<Long, String>> {
        return apiModel.getLabelMap(url)
    }
}
