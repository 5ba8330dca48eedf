/*
 * Bus whose helper streams only the AppsFlyer deep link events published on it.
 */
package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.AppsFlyerDeepLinkEvent
import com.dravetec.core.utils.rx.bus.RxEventBus

class DeepLinkEventBus : RxEventBus() {
    fun appsFlyerDeepLinkEvents() = observeEvent(AppsFlyerDeepLinkEvent::class.java)
}
