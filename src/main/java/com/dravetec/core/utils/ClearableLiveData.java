package com.dravetec.core.utils;

import androidx.lifecycle.a0;

/**
 * Clears its value in k, after the superclass's k runs.
 */
public final class ClearableLiveData<T> extends a0<T> {

    @Override
    public void k() {
        super.k();
        clear();
    }

    public final void clear() {
        // Stores null, so anyone reading the value must handle null.
        n(null);
    }
}
