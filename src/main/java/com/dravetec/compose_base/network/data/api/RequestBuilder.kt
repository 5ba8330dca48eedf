/*
 * Collects headers through chained calls, then build suspends to produce the request config.
 */
package com.dravetec.compose_base.network.data.api

import com.dravetec.compose_base.network.data.models.RequestConfig

interface RequestBuilder {
    fun withHeader(key: String, value: String): RequestBuilder

    fun withHeaders(headers: Map<String, String>): RequestBuilder

    suspend fun build(): RequestConfig
}
