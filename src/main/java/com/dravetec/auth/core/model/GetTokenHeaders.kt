/*
 * Requests the token header map; unlike its sibling requests, it holds its continuation in a
 * mutable var.
 */
package com.dravetec.auth.core.model

import kotlinx.coroutines.CancellableContinuation

data class GetTokenHeadersRequest(override var continuation: CancellableContinuation<Result<Map<String, String>>>) : AuthRequest<Map<String, String>>()
