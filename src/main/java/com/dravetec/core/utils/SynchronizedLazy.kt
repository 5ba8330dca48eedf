/*
 * Builds a value lazily from the receiver passed to the first getValue call, then returns that
 * same value on every later call.
 */
package com.dravetec.core.utils

open class SynchronizedLazy<T: Any?, A: Any?>(
    creator: A.() -> T
) {

    private var creator: (A.() -> T)? = creator

    @Volatile
    private var cachedValue: T? = null

    fun getValue(ref: A): T {
        cachedValue?.let { // performance optimization, fast path here
            return it
        }
        synchronized(this) {
            val current = cachedValue
            // Checked inside the lock, so only one thread runs the creator.
            if (creator != null) { // safe concurrency check
                return creator!!(ref).also { // init
                    cachedValue = it
                    creator = null // allow GC
                }
            }
            @Suppress("UNCHECKED_CAST")
            return current as T
        }
    }
}
