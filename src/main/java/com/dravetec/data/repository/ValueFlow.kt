/*
 * Exposes one preference key as a flow of values. Each collect subscribes to the upstream
 * preferences flow. For every snapshot it emits the stored value or the default.
 */
package com.dravetec.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the value stored under [key], falling back to [defaultValue].
internal class ValueFlow<T : Any>(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<*>,
    private val defaultValue: T?,
) : Flow<T?> {
    private class ValueFlowCollector<T>(private val downstream: FlowCollector<T?>, private val key: Preferences.Key<*>, private val defaultValue: T?) :
        FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            @Suppress("UNCHECKED_CAST")
            downstream.emit((value[key] ?: defaultValue) as T?)
        }
    }

    override suspend fun collect(collector: FlowCollector<T?>) {
        // Nothing is cached, so every collector starts its own upstream collection.
        upstream.collect(ValueFlowCollector(collector, key, defaultValue))
    }
}
