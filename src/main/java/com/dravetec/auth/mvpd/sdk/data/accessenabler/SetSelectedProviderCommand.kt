/*
 * Applies a provider choice as a ContinuationCommand. run passes mvpdProviderId to P, takes the
 * first authentication-status or navigate-to-url event from the shared stream, and resumes with
 * success or a mapped exception. On a status other than 1, it calls P again with null before
 * resuming with the failure.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import com.dravetec.auth.core.exception.AuthException
import com.dravetec.auth.mvpd.sdk.domain.exception.NavigateToUrlException
import com.dravetec.auth.mvpd.sdk.domain.exception.UserNotAuthenticatedException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class SetSelectedProviderCommand(
    continuation: Continuation<Result<Unit>>,
    private val mvpdProviderId: String
) : ContinuationCommand<Unit>(
    continuation = continuation
) {

    /**
     * first() stops collecting after one matching event. Example: status 0 with code "User Not
     * Authenticated Error" gives UserNotAuthenticatedException, while status 0 with code "Timeout"
     * gives AuthException("Timeout").
     */
    override suspend fun run(
        accessEnabler: l,
        events: Flow<AccessEvent>
    ) {
        // Set selected provider.
        accessEnabler.P(mvpdProviderId)

        // Map selected provider events into command result.
        when (val event = SetSelectedProviderEventFlow(events).first()) {
            is SetAuthenticationStatusEvent -> {
                // Selecting the provider succeeds only with status 1.
                if (event.status == 1) {
                    resumeSuccess(Unit)
                } else {
                    // Reset selected provider.
                    accessEnabler.P(null)

                    // Fail with error.
                    val exception = when (event.code) {
                        "User Not Authenticated Error" -> UserNotAuthenticatedException()
                        else -> AuthException(event.code)
                    }
                    // P(null) has already returned when this runs. Only an exact match of the code
                    // string selects UserNotAuthenticatedException, and a null code gives
                    // AuthException(null).
                    resumeFailure(exception)
                }
            }
            is NavigateToUrlEvent -> {
                // A non-null url becomes NavigateToUrlException; P is not called again on this
                // path.
                resumeFailure(event.url?.let { NavigateToUrlException(it) }
                    ?: AuthException("NavigateToUrl event with null url"))
            }
            else -> {
                // Reached only if the filter lets another event type through; the message uses
                // that event's short toString form.
                resumeFailure(AuthException("Invalid event : $event"))
            }
        }
    }
}
