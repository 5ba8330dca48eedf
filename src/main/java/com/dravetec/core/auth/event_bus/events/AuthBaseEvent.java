/*
 * Bus event with no fields; it is not final, so other events can extend it.
 */
package com.dravetec.core.auth.event_bus.events;

import com.dravetec.core.utils.rx.bus.RxBusEvent;

public class AuthBaseEvent extends RxBusEvent {

    public AuthBaseEvent() {
    }
}
