/*
 * Carries login parameters plus the continuation that is later resumed with the resulting
 * M15Identity or a failure.
 */
package com.dravetec.auth.core.model

import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.M15Identity
import kotlinx.coroutines.CancellableContinuation

data class LogInRequest(val authParams: AuthParams, override val continuation: CancellableContinuation<Result<M15Identity>>) :
    AuthRequest<M15Identity>()
