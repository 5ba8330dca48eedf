/*
 * Builds HTTP request configurations from a stored AuthConfiguration. requestConfig delegates to
 * makeRequestFromConfiguration, which suspends until the injected storage holds a non-null
 * configuration and then uses it twice: urlMapper turns it into a base URL that the path is
 * appended to, and ConfigurationToMapConverter turns it into headers. A JSON content-type header
 * is added last.
 */
package com.dravetec.auth.core.networkapi

import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.mapper.ConfigurationMapper
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.configuration.ConfigurationToMapConverter
import com.dravetec.compose_base.network.data.RequestBuilder
import com.dravetec.compose_base.network.data.api.RequestBuilder as ApiRequestBuilder
import com.dravetec.compose_base.network.data.models.RequestBody
import com.dravetec.compose_base.network.data.models.RequestConfig
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.compose_base.shared.data.storage.Storage
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.koin.core.component.inject

class NetworkApiConfigurationRequestDirector(private val urlMapper: Converter<AuthConfiguration, String>) :
    AuthKoinComponent {
    /**
     * Resolved lazily through Koin on first access, using the qualifier for the auth manager
     * configuration storage.
     */
    private val storage by inject<Storage<AuthConfiguration>>(AuthQualifiers.authManagerConfigurationStorage)
    private val configurationMapper = ConfigurationToMapConverter()

    companion object {
        fun create(): NetworkApiConfigurationRequestDirector = NetworkApiConfigurationRequestDirector(
            urlMapper = ConfigurationMapper()
        )
    }

    /**
     * An extension, so the content-type header can be chained inside the apply block; it returns
     * the same builder.
     */
    private fun ApiRequestBuilder.applyHeaders(): ApiRequestBuilder {
        withHeader(io.ktor.http.HttpHeaders.ContentType, io.ktor.http.ContentType.Application.Json.toString())
        return this
    }

    suspend fun requestConfig(requestBody: RequestBody, path: String): RequestConfig =
        makeRequestFromConfiguration(requestBody, path).build()

    /**
     * Throws TimeoutCancellationException if no configuration arrives in time. The path is
     * appended with no separator, so any slash between base URL and path must come from one of
     * them.
     */
    internal suspend fun makeRequestFromConfiguration(requestBody: RequestBody, path: String): ApiRequestBuilder =
        RequestBuilder().apply {
            // Waits up to 10 seconds for the first non-null stored configuration.
            val configuration =
                withTimeout(10000L) { storage.state.filterNotNull().first() }
            setUrl("${urlMapper.convert(configuration)}$path")
            setMethod(requestBody)
            withHeaders(configurationMapper.convert(configuration))
            applyHeaders()
        }
}
