/*
 * Stamps five app identity headers, taken from the local config, onto each outgoing request before
 * passing it on.
 */
package com.dravetec.data.remote.interceptors

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.KoinAware
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.inject

/**
 * Adds the app's own headers (network, device, platform, device id) to every request.
 */
class HeadersInterceptor : Interceptor, KoinAware {
    /**
     * Koin resolves this lazily, on the first call to intercept.
     */
    private val config: LocalAppConfig by inject()

    /**
     * header() replaces any value already set under the same name, so these values override any
     * that the caller set.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("X-AMCN-NETWORK", config.network)
                .header("X-AMCN-DEVICE", config.device)
                .header("X-AMCN-PLATFORM", config.platform)
                .header("X-AMCN-TENANT", config.tenant)
                .header("X-AMCN-DEVICE-ID", config.deviceUUID)
                .build(),
        )
}
