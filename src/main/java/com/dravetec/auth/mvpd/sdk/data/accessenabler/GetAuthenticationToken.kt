/*
 * Calls q on the access enabler, then suspends until the first SetAuthenticationStatusEvent
 * arrives, dropping every other event through a filtering flow wrapper. Status 1 resumes the
 * continuation with Unit. Any other status calls P(null) and then resumes with a failure whose
 * exception type depends on the event's code.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import com.dravetec.auth.core.exception.AuthException
import com.dravetec.auth.mvpd.sdk.domain.exception.UserNotAuthenticatedException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * <b>Description</b>
 *
 * Get authentication token command implementation
 */
internal class GetAuthenticationToken(continuation:  Continuation<Result<Unit>>) :
    ContinuationCommand<Unit>(continuation) {


    override suspend fun run(accessEnabler: l, events: Flow<AccessEvent>) {
        accessEnabler.q()
        // first() stops collecting after the first status event that passes the filter; if the
        // source completes without one, it throws NoSuchElementException instead.
        val result = events.sourceToCollect().first()
        when (result.status) {
            // status 1 marks a successful authentication
            1 -> resumeSuccess(Unit)
            else -> {
                accessEnabler.P(null)
                // The code is matched as an exact string: "User Not Authenticated Error" becomes
                // UserNotAuthenticatedException, and any other code becomes the AuthException
                // message.
                resumeFailure(
                    when(result.code) {
                        "User Not Authenticated Error" -> UserNotAuthenticatedException()
                        else -> AuthException(result.code)
                    }
                )
            }
        }
    }

    /**
     * <b>Description</b>
     *
     * Get authentication token event collector
     */
    private class AuthenticationTokenCollector(
        private val downstream: FlowCollector<SetAuthenticationStatusEvent>
    ) : FlowCollector<AccessEvent> {

        /**
         * Other event types are dropped without being passed on, so first() keeps waiting until a
         * status event comes.
         */
        override suspend fun emit(value: AccessEvent) {
            // collect only authentication status events
            when (value) {
                is SetAuthenticationStatusEvent -> downstream.emit(value)
                else -> Unit
            }
        }
    }

    /**
     * Each collect subscribes to the source again with a new filtering collector.
     */
    private class AuthenticationTokenFlow(private val source: Flow<AccessEvent>) :
        Flow<SetAuthenticationStatusEvent> {

        override suspend fun collect(collector: FlowCollector<SetAuthenticationStatusEvent>) =
            source.collect(AuthenticationTokenCollector(collector))
    }

    private fun Flow<AccessEvent>.sourceToCollect() = AuthenticationTokenFlow(this)
}
