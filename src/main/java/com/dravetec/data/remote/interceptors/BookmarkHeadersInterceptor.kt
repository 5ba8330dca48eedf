package com.dravetec.data.remote.interceptors

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.di.KoinAware
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.inject

/**
 * Adds the bookmarks API key from the app config, when the config has one.
 */
class BookmarkHeadersInterceptor : Interceptor, KoinAware {
    private val config: RemoteAppConfig by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val apiKey = config.bookmarksHeader?.apiKey
        if (apiKey.isNullOrEmpty()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("X-Api-Key", apiKey).build())
    }
}
