/*
 * Requests a check of whether the user is authenticated, answered with a Boolean.
 */
package com.dravetec.auth.core.model

import kotlinx.coroutines.CancellableContinuation

data class CheckAuthenticationRequest(override val continuation: CancellableContinuation<Result<Boolean>>): AuthRequest<Boolean>()
