/*
 * Wraps a coroutine continuation awaiting a refreshed AmcnToken result as an AuthRequest, printed
 * as RefreshToken.
 */
package com.dravetec.auth.core.model

import com.dravetec.core.provider.auth.model.AmcnToken
import kotlinx.coroutines.CancellableContinuation

data class RefreshTokenContinuation(override val continuation: CancellableContinuation<Result<AmcnToken>>) :
    AuthRequest<AmcnToken>()
{
    override fun toString(): String = "RefreshToken(continuation=$continuation)"
}
