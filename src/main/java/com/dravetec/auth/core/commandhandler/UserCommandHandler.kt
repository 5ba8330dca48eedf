/*
 * Same shape as the token handler, but resumes the request with the state's user-and-token
 * headers. Once the request is resumed, it returns success with the populated user.
 */
package com.dravetec.auth.core.commandhandler

import com.dravetec.auth.core.model.GetUserAndTokenHeadersRequest
import com.dravetec.auth.core.model.PopulatedAuthenticationState
import com.dravetec.core.provider.auth.model.M15Session

class UserCommandHandler : CommandHandler<GetUserAndTokenHeadersRequest> {
    override suspend fun handle(state: PopulatedAuthenticationState, request: GetUserAndTokenHeadersRequest): Result<M15Session> {
        request.resume(state.userAndTokenHeaders)
        return Result.success(state.populatedUser)
    }
}
