/*
 * Declares one suspending fetch that runs the request described by a RequestConfig.
 */
package com.dravetec.compose_base.network.data.api

import com.dravetec.compose_base.network.data.api.impl.NetworkManagerKtor
import com.dravetec.compose_base.network.data.models.NetworkResult
import com.dravetec.compose_base.network.data.models.RequestConfig

interface NetworkApi {
    /**
     * The payload type is ByteArray, so any parsing is left to each caller.
     */
    suspend fun fetch(requestConfig: RequestConfig): NetworkResult<ByteArray>

    companion object {
        /**
         * Every caller receives the same shared NetworkManagerKtor.
         */
        fun defaultApi(): NetworkApi = NetworkManagerKtor
    }
}
