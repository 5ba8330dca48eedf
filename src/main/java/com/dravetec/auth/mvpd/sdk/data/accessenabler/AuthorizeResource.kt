/*
 * Turns one authorization call into a String result: run calls r with the resource id, then
 * suspends until a token event or a token-failure event arrives.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import com.dravetec.auth.core.exception.AuthException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class AuthorizeResource(
    continuation: Continuation<Result<String>>,
    private val resourceId: String
) : ContinuationCommand<String>(continuation) {
    override suspend fun run(accessEnabler: l, events: Flow<AccessEvent>) {
        accessEnabler.r(resourceId)

        // Events of other types are skipped, and first() stops collecting at the earliest match.
        when (val event = events.filter { it is SetTokenEvent || it is TokenRequestFailedEvent }.first()) {
            is SetTokenEvent -> {
                // A token event whose token is null still resumes the caller, but as a failure.
                event.token
                    ?.let { token -> resumeSuccess(token) }
                    ?: resumeFailure(AuthException("Token is null"))
            }

            is TokenRequestFailedEvent -> resumeFailure(AuthException(event.errorDescription ?: event.errorCode))
            else -> resumeFailure(AuthException("Unhandled event : $event"))
        }
    }
}
