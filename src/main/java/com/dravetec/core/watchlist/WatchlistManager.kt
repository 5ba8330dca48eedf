package com.dravetec.core.watchlist

import com.dravetec.core.utils.rx.bus.RxEventBus

/** Tells watch-list screens that the watch list changed. */
class WatchlistManager : RxEventBus() {
    fun post(event: WatchlistBus) = publish(event)

    fun observe() = observeEvent(WatchlistBus::class.java)
}
