package com.dravetec.data.remote.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks the requests of the mock data sources; the server that answers them is the one the base
 * URL names, so the request goes out unchanged apart from the marker.
 */
class LocalMockInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-AMCN-MOCK", "true").build())
}
