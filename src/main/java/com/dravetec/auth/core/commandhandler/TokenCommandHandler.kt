/*
 * Answers a token-headers request from the populated state: it resumes the request with the
 * state's token headers, then returns success with the state's populated user.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.model.GetTokenHeadersRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.core.provider.auth.model.M15Session

class TokenCommandHandler : CommandHandler<GetTokenHeadersRequest> {
    override suspend fun handle(state: PopulatedAuthenticationState, request: GetTokenHeadersRequest): Result<M15Session> {
        request.resume(state.tokenHeaders)
        return Result.success(state.populatedUser)
    }
}
