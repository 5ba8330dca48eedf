/*
 * Settles a pending authentication check. It asks the main provider for a token for the populated
 * user, resumes the request with the outcome, and returns that same outcome to the caller. Success
 * resumes the request with whether the session is an identity, and failure resumes it with the
 * exception.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.AuthProvider
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.model.CheckAuthenticationRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.core.extensions.asSuccess
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import org.koin.core.component.inject

class CheckAuthenticationCommandHandler : CommandHandler<CheckAuthenticationRequest>, AuthKoinComponent {

    override suspend fun handle(
        state: PopulatedAuthenticationState,
        request: CheckAuthenticationRequest,
    ): Result<M15Session> {
        val response = authProvider.requestToken(state.populatedUser)
        if (response.isSuccess) {
            // This gives true only for an M15Identity, so an UnAuthUser that passes straight
            // through resumes false.
            request.resume(response.getOrThrow() is M15Identity)
        }
        val exception = response.exceptionOrNull()
        if (exception != null) {
            request.resumeWithException(exception)
        }
        return response.fold(
            onSuccess = { it.asSuccess() },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Koin resolves this lazily on first access inside handle, using the main auth provider
     * qualifier.
     */
    private val authProvider: AuthProvider by inject(AuthQualifiers.mainAuthProvider)
}
