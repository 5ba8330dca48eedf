/*
 * Refreshes the session held in the authentication state. An unauthenticated user gets a new
 * anonymous token from the network. An identity has its token refreshed, and the new token is
 * persisted for it through the main auth provider. Both paths fetch a network response, unwrap it
 * with responseToResult and convert it to an AmcnToken with the injected converter, and any thrown
 * error becomes a failed Result. The handler picks the path by session type, resumes the request
 * with the session's authState or with the exception, and returns the same Result.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.AuthProvider
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.auth.core.model.RefreshTokenContinuation
import com.dravetec.auth.core.networkapi.TokenNetworkApi
import com.dravetec.auth.core.util.responseToResult
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.auth.core.networkapi.NetworkTokenResponse
import org.koin.core.component.inject

/**
 * Command that refreshes the current token; a refreshed identity is persisted through the auth provider.
 */
internal open class RefreshTokenCommandHandler :
    CommandHandler<RefreshTokenContinuation>,
    AuthKoinComponent {
    private val authService: AuthProvider by inject(qualifier = AuthQualifiers.mainAuthProvider)
    private val networkApi: TokenNetworkApi by inject()
    private val resultConverter: Converter<NetworkTokenResponse, AmcnToken> by inject(qualifier = AuthQualifiers.dataToToken)

    suspend fun callNetworkGetUnAuthToken(): Result<M15Session> {
        return try {
            // Calling getOrThrow on both the network result and the unwrapped response sends
            // either kind of failure into the catch below.
            val networkGetUnAuthToken = networkApi.getUnAuthToken().getOrThrow()
            Result.success(
                networkGetUnAuthToken.responseToResult().getOrThrow()
                    .let { resultConverter.convert(it) }
                    .let { UnAuthUser(it) },
            )
        } catch (exception: Throwable) {
            Result.failure(exception)
        }
    }

    suspend fun callNetworkRefresh(session: M15Identity): Result<M15Identity> {
        return try {
            val response = networkApi.refreshToken(session).getOrThrow()
            Result.success(
                response.responseToResult().getOrThrow()
                    .let { resultConverter.convert(it) }
                    .let { authService.persistCredentials(session, it).getOrThrow() },
            )
        } catch (exception: Throwable) {
            Result.failure(exception)
        }
    }

    override suspend fun handle(
        state: PopulatedAuthenticationState,
        request: RefreshTokenContinuation,
    ): Result<M15Session> {
        val result =
            when (val session = state.populatedUser) {
                is UnAuthUser -> callNetworkGetUnAuthToken()
                is M15Identity -> callNetworkRefresh(session)
            }
        if (result.isSuccess) {
            // The continuation receives the session's authState rather than the session itself.
            // The non-null assertion relies on the isSuccess check above.
            request.resume(result.getOrNull()!!.authState)
        }
        result.exceptionOrNull()?.let { request.resumeWithException(it) }
        return result
    }
}
