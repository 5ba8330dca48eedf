package com.dravetec.core.routing.event_bus.events

import com.dravetec.core.utils.rx.bus.RxBusEvent

/** A deep link that AppsFlyer resolved. */
class AppsFlyerDeepLinkEvent(val url: String) : RxBusEvent()
