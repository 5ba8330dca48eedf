/*
 * Adds nothing to RxEventBus; its own type keeps this bus apart.
 */
package com.dravetec.core.alexa.event_bus

import com.dravetec.core.utils.rx.bus.RxEventBus

class AlexaEventBus : RxEventBus()
