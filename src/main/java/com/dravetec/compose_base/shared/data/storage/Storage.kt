package com.dravetec.compose_base.shared.data.storage

import kotlinx.coroutines.flow.StateFlow

/**
 * store replaces the current value, and state exposes it for observing.
 */
interface Storage<T> {
    fun store(value: T)

    val state: StateFlow<T>
}
