package com.dravetec.core.analytics.event_bus

import com.dravetec.core.analytics.event_bus.events.AnalyticsSessionEvent
import com.dravetec.core.analytics.event_bus.events.MParticleUserIdEvent
import com.dravetec.core.utils.rx.bus.RxEventBus

/** Carries the analytics user and session ids to the casting service. */
class AnalyticsEventBus : RxEventBus() {
    fun mediaIdEvents() = observeEvent(MParticleUserIdEvent::class.java)

    fun sessionEvents() = observeEvent(AnalyticsSessionEvent::class.java)
}
