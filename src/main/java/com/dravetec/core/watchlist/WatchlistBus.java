/*
 * Declares a final RxBusEvent subtype that adds no fields or methods.
 */
package com.dravetec.core.watchlist;

import com.dravetec.core.utils.rx.bus.RxBusEvent;

public final class WatchlistBus extends RxBusEvent {
}
