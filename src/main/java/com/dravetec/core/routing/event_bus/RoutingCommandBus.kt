/*
 * Bus whose observe streams only RoutingCommandEvent, which carries the casting flag.
 */
package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.RoutingCommandEvent
import com.dravetec.core.utils.rx.bus.RxEventBus

class RoutingCommandBus : RxEventBus() {
    fun observe() = observeEvent(RoutingCommandEvent::class.java)
}
