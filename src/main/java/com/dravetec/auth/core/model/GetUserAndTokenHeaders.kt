/*
 * Requests the user-and-token header map, completed through the shared AuthRequest resume helpers.
 */
package com.dravetec.auth.core.model

import kotlinx.coroutines.CancellableContinuation

data class GetUserAndTokenHeadersRequest(override val continuation: CancellableContinuation<Result<Map<String, String>>>) : AuthRequest<Map<String, String>>()
