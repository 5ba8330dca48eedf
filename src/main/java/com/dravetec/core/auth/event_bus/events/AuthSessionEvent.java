/*
 * Field-free final bus event whose meaning lies only in its type.
 */
package com.dravetec.core.auth.event_bus.events;

import com.dravetec.core.utils.rx.bus.RxBusEvent;

public final class AuthSessionEvent extends RxBusEvent {
    public AuthSessionEvent() {
    }
}
