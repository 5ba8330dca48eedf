package com.dravetec.core.routing.event_bus.events

import com.dravetec.core.utils.rx.bus.RxBusEvent

/** Sent when the routing state of the navigation screen changes. */
class RoutingStateEvent : RxBusEvent()
