package com.dravetec.data.remote.authenticators

import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.data.di.KoinAware
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.component.inject

/**
 * On a 401, asks the auth module for the session's headers (it refreshes an expired or expiring
 * token first) and repeats the request once with the new access token. A second 401, a failed
 * refresh or no token gives up and the 401 reaches the caller.
 */
class TokenAuthenticator : Authenticator, KoinAware {
    private val auth: M15AuthRepository by inject()

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse() != null) return null
        val authorization = runBlocking { auth.getMetadata() }.getOrNull()?.get("Authorization")
        if (authorization.isNullOrEmpty()) return null
        return response.request().newBuilder().header("Authorization", authorization).build()
    }
}
