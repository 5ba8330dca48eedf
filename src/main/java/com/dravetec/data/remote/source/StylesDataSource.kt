/*
 * Fetches styles from a URL the caller supplies through StylesApi, with no authenticator and only
 * the optional local mock interceptor.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.StylesService
import com.dravetec.data.remote.api.StylesApi
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.model.styling.StylesResponse
import io.reactivex.rxjava3.core.Single

class StylesDataSource(
    baseStylingUrl: String,
    localMockInterceptor: LocalMockInterceptor?,
    debug: Boolean,
) : GsonApiClient<StylesApi>(
    baseStylingUrl, localMockInterceptor?.let { listOf(localMockInterceptor) }, allowLoggingRequests = debug
), StylesService, KoinAware {

    override fun getApiClass(): Class<StylesApi> {
        return StylesApi::class.java
    }

    override fun fetchStyles(stylesUrl: String): Single<StylesResponse> {
        return apiModel.fetchStyles(stylesUrl)
    }
}
