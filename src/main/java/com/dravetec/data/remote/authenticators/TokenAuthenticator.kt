package com.dravetec.data.remote.authenticators

import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.di.KoinAware
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.component.inject

/**
 * On a 401, refreshes the session once and repeats the request with the new access token. A
 * second 401, a failed refresh or no token gives up and the 401 reaches the caller.
 */
class TokenAuthenticator : Authenticator, KoinAware {
    private val auth: M15Auth by inject()

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse() != null) return null
        val refreshed = runBlocking { auth.refreshSession() }
        val token = auth.getToken()
        if (refreshed.isFailure || token.isNullOrEmpty()) return null
        return response.request().newBuilder().header("Authorization", "Bearer $token").build()
    }
}
