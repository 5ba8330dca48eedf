/*
 * Declares a final RxBusEvent subtype that adds no fields or methods.
 */
package com.dravetec.core.video;

import com.dravetec.core.utils.rx.bus.RxBusEvent;

public final class VideoBus extends RxBusEvent {
}
