package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.RxEventBus

/** Tells screens whether the casting controls may be shown. */
class EventBus : RxEventBus() {
    fun post(event: CastingVisibilityEvent) = publish(event)

    fun observe() = observeEvent(CastingVisibilityEvent::class.java)
}
