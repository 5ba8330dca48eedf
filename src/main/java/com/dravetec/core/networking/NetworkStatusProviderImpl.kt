/*
 * Reports online or offline from the system's active network, once on request or as a flow that
 * emits the current state, then updates from a default network callback, dropping repeats.
 */
package com.dravetec.core.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Reads the connection state from the system's ConnectivityManager. */
class NetworkStatusProviderImpl(context: Context) : NetworkStatusProvider {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * A missing active network and a false isConnected both count as Offline.
     */
    @Suppress("DEPRECATION")
    private fun currentStatus(): NetworkResult =
        if (connectivity.activeNetworkInfo?.isConnected == true) NetworkResult.Online else NetworkResult.Offline

    override suspend fun getNetworkStatus(): NetworkResult = currentStatus()

    override fun observeNetworkStatus(): Flow<NetworkResult> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(NetworkResult.Online)
            }

            override fun onLost(network: Network) {
                // Losing one network need not mean offline, so the state is read again instead of
                // sending Offline.
                trySend(currentStatus())
            }
        }
        // Sent before registering, so a collector gets a value even if no callback ever fires.
        trySend(currentStatus())
        connectivity.registerDefaultNetworkCallback(callback)
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
