/*
 * An RxEventBus with no added members, distinct only by type.
 */
package com.dravetec.core.alexa.event_bus.search

import com.dravetec.core.utils.rx.bus.RxEventBus

class AlexaSearchEventBus : RxEventBus()
