/*
 * Holds the settings for one request: a RequestBody in the method field, URL, headers, cache
 * switches and a timeout in milliseconds, with query parameters empty unless given.
 */
package com.dravetec.compose_base.network.data.models

data class RequestConfig(
    val method: RequestBody,
    val url: String,
    val headers: Map<String, String>,
    val diskCacheEnabled: Boolean,
    val lruCacheEnabled: Boolean,
    val cacheHeadersEnabled: Boolean,
    val clearCacheEnabled: Boolean,
    val timeoutMillis: Long,
    val queryParameters: Map<String, String> = emptyMap()
)
