/*
 * Adds nothing to RxEventBus; a distinct type for a separate bus.
 */
package com.dravetec.core.routing.event_bus

import com.dravetec.core.utils.rx.bus.RxEventBus

class RoutingStateBus : RxEventBus()
