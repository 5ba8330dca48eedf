/*
 * Handles one kind of auth request against an already populated state, answering with the session
 * as a Result.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.model.AuthRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.core.provider.auth.model.M15Session

interface CommandHandler<C : AuthRequest<*>> {
    suspend fun handle(state: PopulatedAuthenticationState, request: C): Result<M15Session>
}
