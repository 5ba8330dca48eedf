/*
 * Flow that collects the upstream events through a LogoutEventFilter, so its collectors receive
 * only the two event types LogoutCommand handles.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogoutEventFlow(private val events: Flow<AccessEvent>) : Flow<AccessEvent> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<AccessEvent>) {
        events.collect(LogoutEventFilter(collector))
    }
}
