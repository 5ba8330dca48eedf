/*
 * Fetches raw text from a URL through BaseApiClient and returns the response as a String. The
 * interceptors, authenticator and debug flag are optional and forwarded to the base client as
 * given.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.BaseApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.RemoteTextService
import com.dravetec.data.remote.api.ThumbnailApi
import com.dravetec.data.remote.thumbnail.ThumbnailConverterFactory
import io.reactivex.rxjava3.core.Single
import okhttp3.Authenticator
import okhttp3.Interceptor
import retrofit2.Converter

class ThumbnailDataSource(
    baseUrl: String,
    interceptors: List<Interceptor>? = null,
    authenticator: Authenticator? = null,
    debug: Boolean = false
) : BaseApiClient<ThumbnailApi>(baseUrl, interceptors, authenticator, debug), RemoteTextService,
    KoinAware {

    override fun getApiClass(): Class<ThumbnailApi> = ThumbnailApi::class.java
    /**
     * Supplies ThumbnailConverterFactory as the converter factory for this client's responses.
     */
    override fun createConverterFactory(): Converter.Factory = ThumbnailConverterFactory.create()
    override fun fetchText(url: String): Single<String> = apiModel.fetchText(url)
}
