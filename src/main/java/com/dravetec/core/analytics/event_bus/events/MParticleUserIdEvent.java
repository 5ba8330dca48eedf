/*
 * Bus event that carries one long user id; equality and hashing depend on that id alone, so two
 * events with the same id count as equal.
 */
package com.dravetec.core.analytics.event_bus.events;

import com.dravetec.core.utils.rx.bus.RxBusEvent;

public final class MParticleUserIdEvent extends RxBusEvent {
    /**
     * Public and mutable, so changing it after the event is put in a hash-based collection changes
     * its hash.
     */
    public long userId;

    public final long getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof MParticleUserIdEvent))
            return false;
        MParticleUserIdEvent mParticleUserIdEvent = (MParticleUserIdEvent) other;
        return (userId == mParticleUserIdEvent.userId);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(userId);
    }

    @Override
    public String toString() {
        return "MParticleUserIdEvent(userId=" + userId + ')';
    }
}
