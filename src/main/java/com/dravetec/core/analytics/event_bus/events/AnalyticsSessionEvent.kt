package com.dravetec.core.analytics.event_bus.events

import com.dravetec.core.utils.rx.bus.RxBusEvent

/**
 * A bus event carrying one session id, which may be null.
 */
class AnalyticsSessionEvent(val sessionId: String?) : RxBusEvent()
