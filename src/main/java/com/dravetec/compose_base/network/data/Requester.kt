/*
 * Runs the supplied buildRequest lambda and sends the resulting config through
 * NetworkApi.defaultApi().fetch. A success result has its byte body decoded to a String, keeping
 * its code and headers, and an error result is passed through unchanged. Any Throwable raised
 * while building or fetching is returned as an ErrorResult instead of being thrown.
 */
package com.dravetec.compose_base.network.data

import com.dravetec.compose_base.network.data.api.NetworkApi
import com.dravetec.compose_base.network.data.models.NetworkResult
import com.dravetec.compose_base.network.data.models.RequestConfig
import com.dravetec.compose_base.shared.base.configured
import kotlinx.serialization.json.Json

/**
 * Executes a built request and returns the response body decoded as a string.
 */
internal class Requester internal constructor(
    @PublishedApi internal val json: Json = Json.configured(),
    private val buildRequest: suspend () -> RequestConfig,
) {

    suspend fun doRequestString(): NetworkResult<String> {
        return try {
            // buildRequest is invoked anew on every call, so each request gets a freshly built
            // config.
            when (val result = NetworkApi.defaultApi().fetch(buildRequest())) {
                is NetworkResult.ErrorResult -> result
                is NetworkResult.SuccessResult -> {
                    NetworkResult.SuccessResult(
                        data = result.data.decodeToString(),
                        code = result.code,
                        headers = result.headers
                    )
                }
            }
        } catch (t: Throwable) {
            // With no response available, the code is empty and the headers are an empty map.
            NetworkResult.ErrorResult(
                exception = t,
                code = "",
                headers = emptyMap()
            )
        }
    }
}
