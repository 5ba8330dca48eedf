/*
 * Adds nothing to RxEventBus; its distinct type makes a separate bus.
 */
package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.RxEventBus

class EventBusDispatcher : RxEventBus()
