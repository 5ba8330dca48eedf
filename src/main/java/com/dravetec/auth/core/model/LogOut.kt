/*
 * Requests logout, with a continuation resumed with an UnAuthUser or a failure.
 */
package com.dravetec.auth.core.model

import com.dravetec.core.provider.auth.model.UnAuthUser
import kotlinx.coroutines.CancellableContinuation

data class LogOutRequest(override val continuation: CancellableContinuation<Result<UnAuthUser>>) :
    AuthRequest<UnAuthUser>()
