/*
 * Collector wrapper that passes only SetAuthenticationStatusEvent and NavigateToUrlEvent to the
 * wrapped collector and drops every other event; each pass suspends until the downstream emit
 * returns.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import kotlinx.coroutines.flow.FlowCollector

internal class LogoutEventFilter(private val collector: FlowCollector<AccessEvent>) : FlowCollector<AccessEvent> {
    override suspend fun emit(value: AccessEvent) {
        when (value) {
            is SetAuthenticationStatusEvent,
            is NavigateToUrlEvent -> {
                collector.emit(value)
            }
            else -> {
                // Ignore.
            }
        }
    }
}
