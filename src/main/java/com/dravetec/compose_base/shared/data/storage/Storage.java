package com.dravetec.compose_base.shared.data.storage;

import kotlinx.coroutines.flow.StateFlow;

/**
 * store replaces the current value, and getState exposes it for observing.
 */
public interface Storage<T> {
    void store(final T value);

    StateFlow<T> getState();
}
