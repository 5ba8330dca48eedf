/*
 * Reads the network status once, or follows it as a Flow.
 */
package com.dravetec.core.networking

import kotlinx.coroutines.flow.Flow

interface NetworkStatusProvider {
    suspend fun getNetworkStatus(): NetworkResult

    fun observeNetworkStatus(): Flow<NetworkResult>
}
