/*
 * Bus event carrying one immutable flag, set at construction, telling whether the user is logged
 * in.
 */
package com.dravetec.core.auth.event_bus.events;

import com.dravetec.core.utils.rx.bus.RxBusEvent;

public final class AuthStateEvent extends RxBusEvent {
    public final boolean loggedIn;

    public AuthStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
