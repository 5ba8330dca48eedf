/*
 * Runs a logout as a ContinuationCommand: run calls L on the given l instance, then waits for the
 * first authentication-status or navigate-to-url event and reports the outcome through
 * resumeSuccess or resumeFailure.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import com.dravetec.auth.core.exception.AuthException
import com.dravetec.auth.mvpd.sdk.domain.exception.NavigateToUrlException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class LogoutCommand(continuation: Continuation<Result<Unit>>) :
    ContinuationCommand<Unit>(
        continuation = continuation
    ) {

    override suspend fun run(
        accessEnabler: l,
        events: Flow<AccessEvent>
    ) {
        accessEnabler.L()

        // first() ends collection after one matching event. For example,
        // SetAuthenticationStatus(status=2, code="x") yields AuthException("Logout error: x").
        when (val event = LogoutEventFlow(events).first()) {
            is SetAuthenticationStatusEvent -> {
                // Logout succeeds only with status 0.
                when (event.status) {
                    0 -> resumeSuccess(Unit)
                    else -> resumeFailure(AuthException("Logout error: ${event.code}"))
                }
            }
            is NavigateToUrlEvent -> {
                // A non-null url is wrapped in NavigateToUrlException; a null url yields a plain
                // AuthException instead.
                resumeFailure(
                    event.url?.let { NavigateToUrlException(it) }
                        ?: AuthException("NavigateToUrl event with null url")
                )
            }
            else -> {
                resumeFailure(AuthException("Invalid event : $event"))
            }
        }
    }
}
