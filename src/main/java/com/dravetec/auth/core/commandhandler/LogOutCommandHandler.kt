/*
 * Handles a logout request against the current authentication state. A populated identity is
 * passed to the main auth provider's validateToken, while an unauthenticated user yields the
 * unauthorised failure result. The outcome goes both to the request's continuation and back to the
 * caller, so both see the same Result.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.AuthProvider
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.model.LogOutRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.auth.core.util.unauthorisedResult
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.core.utils.Logger
import org.koin.core.component.inject

internal class LogOutCommandHandler : CommandHandler<LogOutRequest>, AuthKoinComponent {
    private val tag = LogOutCommandHandler::class.java.simpleName
    private val authService: AuthProvider by inject(qualifier = AuthQualifiers.mainAuthProvider)

    override suspend fun handle(
        state: PopulatedAuthenticationState,
        request: LogOutRequest,
    ): Result<M15Session> {
        val result: Result<M15Session> =
            when (val populatedSession = state.populatedUser) {
                is M15Identity -> {
                    authService.validateToken(populatedSession).also {
                        // Failures are only logged here; they still reach the request through the
                        // continuation below.
                        it.onFailure { throwable -> Logger.logErrorWithThrowable(tag, "Logout error", throwable) }
                    }
                }

                is UnAuthUser -> Result.unauthorisedResult()
            }

        if (result.isSuccess) {
            // The cast requires a successful result to hold an UnAuthUser.
            request.resume(result.getOrNull() as UnAuthUser)
        }

        result.exceptionOrNull()?.let { request.resumeWithException(it) }
        return result
    }
}
