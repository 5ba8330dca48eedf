/*
 * Posts to the unauth and refresh token endpoints and decodes the body into TokenResponse. Both
 * public calls go through post, which builds the request from the shared configuration and reads
 * the body as text. post turns a body that fails to decode into an error result, keeping its
 * status. refreshToken also maps its failures through mapAuthError.
 */
package com.dravetec.auth.core.networkapi

import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.util.mapAuthError
import com.dravetec.compose_base.network.data.Requester
import com.dravetec.compose_base.network.data.api.RequestBuilder
import com.dravetec.compose_base.network.data.api.RequestException
import com.dravetec.compose_base.network.data.models.NetworkResult
import com.dravetec.compose_base.network.data.models.StringKeys
import com.dravetec.compose_base.network.data.models.toKotlinResult
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Identity
import org.koin.core.component.inject

/**
 * Calls the unauthenticated-token and refresh endpoints under the configured auth URL.
 */
class TokenNetworkApi : AuthKoinComponent {
    /**
     * Created once per instance and reused for every request this instance makes.
     */
    private val authApi = NetworkApiConfigurationRequestDirector.create()
    /**
     * Resolved lazily from the auth Koin graph; turns the user's stored token into the refresh
     * request's headers.
     */
    private val refreshHeaders: Converter<AmcnToken, Map<String, String>> by inject(AuthQualifiers.refreshTokenToHttpHeaders)

    /**
     * The builder block is empty, so no headers are added beyond the configuration's own.
     */
    suspend fun getUnAuthToken(): Result<TokenResponse> = post("unauth") { }

    /**
     * The refresh token goes in the Authorization header; 400, 401 and 403 become
     * TokenRefreshException.
     */
    suspend fun refreshToken(user: M15Identity): Result<TokenResponse> =
        post("refresh") { withHeaders(refreshHeaders.convert(user.authState)) }
            .recoverCatching { throw it.mapAuthError() }

    private suspend fun post(path: String, headers: RequestBuilder.() -> Unit): Result<TokenResponse> {
        val requester = Requester {
            authApi.makeRequestFromConfiguration(StringKeys.emptyKey(), path).apply(headers).build()
        }
        // Network errors pass through unchanged; only a success body is parsed.
        val response: NetworkResult<TokenResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.ErrorResult -> result
            is NetworkResult.SuccessResult -> try {
                NetworkResult.SuccessResult(requester.json.decodeFromString(TokenResponse.serializer(), result.data), result.code, result.headers)
            } catch (e: Exception) {
                // A body that fails to decode keeps the HTTP code and headers but becomes an error
                // result.
                NetworkResult.ErrorResult(RequestException(e), result.code, result.headers)
            }
        }
        return response.toKotlinResult()
    }
}
