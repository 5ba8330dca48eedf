/*
 * Flow that collects the upstream events through a SetSelectedProviderEventFilter, so
 * SetSelectedProviderCommand only ever sees the two event types it maps.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SetSelectedProviderEventFlow(private val events: Flow<AccessEvent>) : Flow<AccessEvent> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<AccessEvent>) {
        events.collect(SetSelectedProviderEventFilter(collector))
    }
}
