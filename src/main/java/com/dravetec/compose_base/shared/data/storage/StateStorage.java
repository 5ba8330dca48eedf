/*
 * Keeps one value in a MutableStateFlow seeded by the constructor. store replaces it, and getState
 * returns a read-only StateFlow over the same flow, so collectors see later stored values.
 */
package com.dravetec.compose_base.shared.data.storage;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class StateStorage<T> implements Storage<T> {
    public final MutableStateFlow<T> state;

    public StateStorage(final T value) {
        state = StateFlowKt.MutableStateFlow(value);
    }

    @Override
    public void store(final T value) {
        // A StateFlow does not emit when the new value equals the current one.
        state.setValue(value);
    }

    @Override
    public StateFlow<T> getState() {
        return FlowKt.asStateFlow(state);
    }
}
