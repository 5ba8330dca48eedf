package com.dravetec.data.remote.interceptors

import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.di.KoinAware
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.inject

/**
 * Adds the current access token as a Bearer Authorization header; without a token the request
 * goes out unchanged.
 */
class AccessTokenInterceptor : Interceptor, KoinAware {
    private val auth: M15Auth by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = auth.getToken()
        if (token.isNullOrEmpty()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
