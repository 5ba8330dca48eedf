package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.l
import com.dravetec.auth.core.exception.AuthException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * <b>Description</b>
 *
 * Get authentication command implementation
 */
internal class GetAuthentication(continuation: Continuation<Result<Boolean>>) :
    ContinuationCommand<Boolean>(continuation) {

    /**
     * Resumes with true for status 1, false for another status or DisplayProviderDialog, and
     * fails for NavigateToUrlEvent, whose details go into the exception message.
     */
    override suspend fun run(accessEnabler: l, events: Flow<AccessEvent>) {
        accessEnabler.p()
        // first() suspends until one of the three filtered events arrives, then stops collecting;
        // if the source completes without one, first() throws NoSuchElementException.
        when (val result = events.authenticationStatus().first()) {
            is SetAuthenticationStatusEvent -> resumeSuccess(result.status == 1)
            // The SDK asks for a provider when nobody is signed in.
            is DisplayProviderDialog -> resumeSuccess(false)
            is NavigateToUrlEvent ->
                resumeFailure(AuthException("Navigation url: $result"))
            else -> resumeFailure(AuthException("Invalid event type: $result"))
        }
    }

    /**
     * <b>Description</b>
     *
     * Access event flow implementation for [GetAuthentication]
     */
    private class AuthenticationEventFlow(private val source: Flow<AccessEvent>) : Flow<AccessEvent> {

        /**
         * <b>Description</b>
         *
         * Get authentication event collector
         */
        private class AuthenticationEventCollector(
            private val downstream: FlowCollector<AccessEvent>
        ) : FlowCollector<AccessEvent> {

            /**
             * Other events are dropped rather than ending the flow, so the waiting first() keeps
             * listening.
             */
            override suspend fun emit(value: AccessEvent) {
                // collect only when access enabler emitted one of the following
                when (value) {
                    is SetAuthenticationStatusEvent,
                    is DisplayProviderDialog,
                    is NavigateToUrlEvent -> downstream.emit(value)
                    else -> Unit
                }
            }
        }

        /**
         * Each collect subscribes to the source again, wrapping the caller's collector in the
         * filter.
         */
        override suspend fun collect(collector: FlowCollector<AccessEvent>) =
            source.collect(AuthenticationEventCollector(collector))
    }

    private fun Flow<AccessEvent>.authenticationStatus() = AuthenticationEventFlow(this)
}
