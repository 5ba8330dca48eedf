/*
 * Helpers that express auth failures as AuthException, either thrown or held in a Result. They
 * also turn token responses and HTTP errors into the forms callers expect. All but resultFailure
 * are inline one-liners.
 */
package com.dravetec.auth.core.util

import com.dravetec.auth.core.exception.AuthException
import com.dravetec.auth.core.exception.MissingEntitlementsException
import com.dravetec.auth.core.networkapi.NetworkTokenResponse
import com.dravetec.auth.core.networkapi.TokenResponse
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.exceptions.HttpException
import com.dravetec.core.extensions.asFailure
import com.dravetec.core.extensions.asSuccess
import java.net.HttpURLConnection

/**
 * Both message and cause are optional, so a bare call gives an AuthException with neither.
 */
fun <T> Result.Companion.resultFailure(message: String? = null, cause: Throwable? = null): Result<T> =
    Result.failure(AuthException(message, cause))

@Suppress("NOTHING_TO_INLINE")
inline fun throwAuthException(message: String? = null, cause: Throwable? = null): Nothing {
    throw AuthException(message, cause)
}
@Suppress("NOTHING_TO_INLINE")
inline fun TokenResponse.responseToResult(): Result<NetworkTokenResponse> {
    // On failure the message carries the status, for example "Unsuccessful response. code = 500".
    return if (success) {
        data.asSuccess()
    } else {
        AuthException("Unsuccessful response. code = $status").asFailure()
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Result.Companion.alreadyAuthorisedResult(): Result<T> = resultFailure("User is already authorised")

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Result.Companion.unauthorisedResult(): Result<T> = resultFailure("User is unauthorised")

@Suppress("NOTHING_TO_INLINE")
inline fun Throwable.mapAuthError(): Throwable {
    return when {
        // A 400, 401 or 403 HttpException is wrapped in TokenRefreshException. Any other status,
        // such as 500, and any non-HTTP throwable are returned unchanged.
        this is HttpException && statusCode in listOf(HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_BAD_REQUEST) ->
            TokenRefreshException(this)
        else -> this
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun createEntitlementsException(entitlements: List<String>) = MissingEntitlementsException(entitlements)
