/*
 * Builds outgoing JSON requests whose URL comes from a stored AuthConfiguration. makeRequest
 * suspends until the storage state holds a non-null configuration and turns it into a string with
 * the converter. It then prefixes that string to the given path, sets the method from the request
 * body and adds a JSON Content-Type header. makeRequestConfig runs the same steps and builds the
 * result.
 */
package com.dravetec.auth.mvpd.core.networkapi

import com.dravetec.auth.mvpd.core.mapper.ConfigurationStringMapper
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.network.data.RequestBuilder
import com.dravetec.compose_base.network.data.api.RequestBuilder as ApiRequestBuilder
import com.dravetec.compose_base.network.data.models.RequestBody
import com.dravetec.compose_base.network.data.models.RequestConfig
import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.compose_base.shared.data.storage.Storage
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

internal class MvpdRequestDirector private constructor(
    private val converter: Converter2<AuthConfiguration, String>,
    private val configurationStorage: Storage<AuthConfiguration>,
) {
    companion object {
        /**
         * The only way to construct the director, and it always pairs the storage with a
         * ConfigurationStringMapper.
         */
        fun create(
            configurationStorage: Storage<AuthConfiguration>,
        ): MvpdRequestDirector = MvpdRequestDirector(
            converter = ConfigurationStringMapper(),
            configurationStorage = configurationStorage,
        )
    }

    private fun addDefaultHeaders(
        requestBuilder: ApiRequestBuilder,
    ) = requestBuilder.apply {
        withHeader(
            HttpHeaders.ContentType,
            ContentType.Application.Json.toString(),
        )
    }

    /**
     * Fails with a timeout cancellation if no configuration arrives within 10 seconds, and returns
     * the builder before build() is called.
     */
    suspend fun makeRequest(requestBody: RequestBody, path: String): ApiRequestBuilder {
        return RequestBuilder().apply {
            // Wait at most 10 seconds for the first available configuration
            val configuration = withTimeout(10_000L) {
                // filterNotNull skips null states, so first() resumes with the earliest non-null
                // configuration.
                configurationStorage.state.filterNotNull().first()
            }

            // No separator is inserted, so the string "base" and the path "/x" give the URL
            // "base/x".
            setUrl("${converter.convert(configuration)}$path")
            setMethod(requestBody)
            addDefaultHeaders(this)
        }
    }

    suspend fun makeRequestConfig(requestBody: RequestBody, path: String): RequestConfig {
        return makeRequest(requestBody, path).build()
    }
}
