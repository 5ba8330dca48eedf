/*
 * Reports whether the user is authenticated by calling l and waiting for the next
 * SetAuthenticationStatusEvent.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

internal class CheckAuthentication(
    continuation: Continuation<Result<Boolean>>
) : ContinuationCommand<Boolean>(continuation) {
    override suspend fun run(accessEnabler: l, events: Flow<AccessEvent>) {
        accessEnabler.l()

        // Any status other than 1 still resumes with success, carrying false rather than a
        // failure.
        val event = events
            .filterIsInstance<SetAuthenticationStatusEvent>()
            .first()

        // A status of 1 means the user is authenticated.
        resumeSuccess(event.status == 1)
    }
}
