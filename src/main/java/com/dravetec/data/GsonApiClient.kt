/*
 * Fixes BaseApiClient's converter to Gson and passes every constructor argument through unchanged;
 * subclasses still name the API interface and may override createGsonBuilder to configure Gson.
 */
package com.dravetec.data

import android.content.Context
import com.google.gson.GsonBuilder
import okhttp3.Authenticator
import okhttp3.Interceptor
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

abstract class GsonApiClient<T> @JvmOverloads constructor(
    baseUrl: String,
    headersInterceptors: List<Interceptor>? = null,
    authenticator: Authenticator? = null,
    allowLoggingRequests: Boolean = false,
    isCacheEnabled: Boolean = false,
    context: Context? = null
) : BaseApiClient<T>(
    baseUrl,
    headersInterceptors,
    authenticator,
    allowLoggingRequests,
    isCacheEnabled,
    context
) {

    override fun createConverterFactory(): Converter.Factory {
        return GsonConverterFactory.create(createGsonBuilder().create())
    }

    /**
     * Called from the base constructor through createConverterFactory, so an override must not
     * rely on subclass properties.
     */
    open fun createGsonBuilder() = GsonBuilder()
}
