package com.dravetec.data.remote.interceptors

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.KoinAware
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.inject

/**
 * Adds the account service's identification of this app: its network and device id.
 */
class AccountIdHeadersInterceptor : Interceptor, KoinAware {
    private val config: LocalAppConfig by inject()

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("X-AMCN-NETWORK", config.network)
                .header("X-AMCN-DEVICE-ID", config.deviceUUID)
                .build(),
        )
}
