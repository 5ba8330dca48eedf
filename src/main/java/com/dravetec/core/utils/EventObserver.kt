package com.dravetec.core.utils

import androidx.lifecycle.Observer

/**
 * An [Observer] for [ConsumableEvent]s, simplifying the pattern of checking if the [ConsumableEvent]'s content has
 * already been handled.
 */
class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Unit,
) : Observer<ConsumableEvent<out T>> {

    override fun onChanged(event: ConsumableEvent<out T>) {
        // Content is delivered at most once, so observing an event that was already handled does
        // nothing.
        event.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
