/*
 * Collects headers, a URL and a method through chained setters, then turns them into a
 * RequestConfig with every cache flag off and a 30-second timeout. build needs setUrl and
 * setMethod to have been called first, while buildRequest takes the URL and method directly.
 * Headers stay on the builder after a build, so reusing one builder carries them into later
 * configs.
 */
package com.dravetec.compose_base.network.data

import com.dravetec.compose_base.network.data.models.RequestBody
import com.dravetec.compose_base.network.data.models.RequestConfig

internal class RequestBuilder : com.dravetec.compose_base.network.data.api.RequestBuilder {

    companion object

    /**
     * A later value for the same key replaces the earlier one, in both withHeader and withHeaders.
     */
    private var headers: MutableMap<String, String> = mutableMapOf()
    private var timeoutMillis: Long = 30_000
    private var method: RequestBody? = null
    private var url: String? = null

    override fun withHeader(key: String, value: String): com.dravetec.compose_base.network.data.api.RequestBuilder {
        headers[key] = value
        return this
    }

    override suspend fun build(): RequestConfig {
        // requireNotNull throws IllegalArgumentException if setUrl or setMethod was never called.
        return buildRequest(requireNotNull(url), requireNotNull(method))
    }

    override fun withHeaders(headers: Map<String, String>): com.dravetec.compose_base.network.data.api.RequestBuilder {
        this.headers.putAll(headers)
        return this
    }

    internal suspend fun buildRequest(url: String, method: RequestBody): RequestConfig {
        return RequestConfig(
            method = method,
            url = url,
            headers = this.headers.toMap(),
            diskCacheEnabled = false,
            lruCacheEnabled = false,
            cacheHeadersEnabled = false,
            clearCacheEnabled = false,
            timeoutMillis = this.timeoutMillis
        )
    }

    fun setMethod(method: RequestBody): com.dravetec.compose_base.network.data.api.RequestBuilder {
        this.method = method
        return this
    }

    fun setUrl(url: String): com.dravetec.compose_base.network.data.api.RequestBuilder {
        this.url = url
        return this
    }
}
