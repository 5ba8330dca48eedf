/*
 * Inherits all behaviour from RxEventBus and declares nothing of its own.
 */
package com.dravetec.core.auth.event_bus

import com.dravetec.core.utils.rx.bus.RxEventBus

class AuthEventBusPublisher : RxEventBus()
