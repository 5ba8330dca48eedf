package com.dravetec.core.routing.event_bus.events

import com.dravetec.core.utils.rx.bus.RxBusEvent

/** Carries whether the casting controls are to be shown. */
class RoutingCommandEvent(val status: Boolean) : RxBusEvent()
