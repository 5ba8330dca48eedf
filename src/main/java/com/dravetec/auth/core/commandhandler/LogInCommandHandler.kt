/*
 * Logs in the populated user and then settles the waiting request. An UnAuthUser has its auth
 * state exchanged, together with the request's params, for an identity through the main provider.
 * A user who is already an identity gets alreadyAuthorisedResult instead. The also block resumes
 * the request with the identity on success or with an exception on failure, and the result is
 * returned unchanged.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.AuthProvider
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.exception.UserAuthException
import com.dravetec.auth.core.model.LogInRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.auth.core.util.alreadyAuthorisedResult
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import org.koin.core.component.inject

class LogInCommandHandler : CommandHandler<LogInRequest>, AuthKoinComponent {

    override suspend fun handle(
        state: PopulatedAuthenticationState,
        request: LogInRequest,
    ): Result<M15Session> = when (val user = state.populatedUser) {
        is UnAuthUser -> callLogin(
            params = request.authParams,
            token = user.authState,
        )
        is M15Identity -> Result.alreadyAuthorisedResult()
    }.also { response ->
        if (response.isSuccess) {
            request.resume(response.getOrThrow() as M15Identity)
        }
        val exception = response.exceptionOrNull()
        if (exception != null) {
            // Report the underlying cause of wrapped auth exceptions
            val cause = exception.let {
                // A UserAuthException wrapping, say, a network error resumes with the network
                // error. If it has no cause, the wrapper itself is passed on.
                if (exception is UserAuthException) {
                    exception.cause ?: exception
                } else {
                    exception
                }
            }
            request.resumeWithException(cause)
        }
    }

    private val authProvider: AuthProvider by inject(AuthQualifiers.mainAuthProvider)

    /**
     * The token given here is the UnAuthUser's authState, and the provider is picked through the
     * params' provider type when the main provider is the multi provider.
     */
    private suspend fun callLogin(params: AuthParams, token: AmcnToken): Result<M15Identity> = authProvider.exchangeToken(params, token)
}
