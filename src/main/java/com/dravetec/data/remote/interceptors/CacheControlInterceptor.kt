package com.dravetec.data.remote.interceptors

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.networking.exceptions.CacheUnavailableException
import com.dravetec.data.di.KoinAware
import kotlinx.coroutines.runBlocking
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Interceptor responsible for adding [CacheControl] headers to requests
 * based on the current network connectivity, and handling 504 Gateway Timeout
 * errors which indicate an unavailable cache resource.
 */
class CacheControlInterceptor : Interceptor, KoinAware {

    /**
     * The [NetworkStatusProvider] instance used to check the device's network status.
     * Resolved from the Koin dependency injection graph on first access.
     */
    private val networkClient: NetworkStatusProvider by inject()

    /**
     * The [RemoteAppConfig] instance containing application-wide settings,
     * including caching parameters from the remote configuration.
     * Resolved from the Koin dependency injection graph on first access.
     */
    private val config: RemoteAppConfig by inject()

    /**
     * Modifies the outgoing [Request] to include appropriate [CacheControl] headers
     * based on the device's online status.
     * When online, `max-age` is applied from configuration.
     * When offline, `only-if-cached`, `max-stale`, and `max-age` are applied from configuration.
     * Also removes the 'Pragma' header.
     *
     * @param request The original `[Request]` to be modified.
     * @param isOnline A boolean indicating whether the device is currently online.
     * @return The modified [Request] with [CacheControl] headers applied.
     */
    private fun applyCacheControl(
        request: Request,
        isOnline: Boolean,
    ): Request {
        // The header is rebuilt from scratch on every request, so any Cache-Control the caller set
        // is replaced rather than merged.
        val newCacheControlHeader = CacheControl.Builder().apply {
            // The connectivity state is read once per request, before proceeding; a change during
            // the call does not switch the branch.
            if (isOnline) {
                // Online: cached data may be used up to the configured online max age
                maxAge(config.settings?.caching?.onlineMaxAge?.toInt() ?: 0, maxAgeTimeUnit)
            } else {
                // Offline: only use cache, allowed to be stale up to maxStale, reasonably fresh (maxAge)
                onlyIfCached()
                // Each caching value falls back on its own, so one missing field does not reset
                // the others; the 30-day default is 2,592,000 seconds.
                maxStale(config.settings?.caching?.maxStale?.toInt() ?: (30 * 24 * 60 * 60), staleTimeUnit) // 30 days in seconds
                maxAge((config.settings?.caching?.maxAge?.toInt() ?: 60), maxAgeTimeUnit) // 60 seconds
            }
        }.build()

        return request.newBuilder()
            .removeHeader("Pragma") // Remove any existing Pragma header
            .cacheControl(newCacheControlHeader)
            .build()
    }

    /**
     * Intercepts the OkHttp request chain to apply appropriate [CacheControl] headers
     * and handle 504 (Gateway Timeout) responses, which specifically indicate
     * that the cache response is unavailable or stale.
     * If a 504 response is detected, an [CacheUnavailableException] is thrown.
     *
     * @param chain The `[Interceptor.Chain]` object which represents the chain of interceptors
     * and provides access to the `[Request]` and the ability to `[Interceptor.Chain.proceed]`.
     * @return The `[Response]` from the server or cache.
     * @throws CacheUnavailableException If a 504 Gateway Timeout response is received,
     * indicating that the cache response is unavailable.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // intercept is not a suspend function, so the suspending status check blocks the OkHttp
        // calling thread until it returns.
        val isOnline = runBlocking {
            networkClient.getNetworkStatus() == NetworkResult.Online
        }
        val request = applyCacheControl(chain.request(), isOnline)

        val response = chain.proceed(request)

        // With only-if-cached and no usable cached copy, OkHttp answers with a local 504; any 504,
        // including one from a server while online, takes this path.
        if (response.code() == 504) {
            response.close()
            throw CacheUnavailableException("IOException: Cache not available.")
        }

        return response
    }

    /**
     * Both units are seconds, so every caching value in the remote config is read as a number of
     * seconds.
     */
    companion object {
        private val maxAgeTimeUnit = TimeUnit.SECONDS
        private val staleTimeUnit = TimeUnit.SECONDS
    }
}
