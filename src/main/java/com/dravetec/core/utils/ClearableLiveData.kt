package com.dravetec.core.utils

import androidx.lifecycle.MutableLiveData

/**
 * Clears its value in onInactive, after the superclass's onInactive runs.
 */
class ClearableLiveData<T> : MutableLiveData<T>() {

    override fun onInactive() {
        super.onInactive()
        clear()
    }

    fun clear() {
        // Stores null, so anyone reading the value must handle null.
        value = null
    }
}
