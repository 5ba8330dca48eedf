/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Delivers events synchronously to the listeners registered for their type. */
public class EventEmitter {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public int on(String type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
        return list.size();
    }

    /** Registers a listener that is removed before it handles its first event. */
    public int once(String type, EventListener listener) {
        return on(type, new EventListener() {
            @Override
            public void processEvent(Event event) {
                listeners.get(type).remove(this);
                listener.processEvent(event);
            }
        });
    }

    public void emit(String type) {
        emit(type, null);
    }

    public void emit(String type, Map<String, ?> properties) {
        Event event = new Event(type);
        if (properties != null) event.properties.putAll(properties);
        List<EventListener> list = listeners.get(type);
        if (list == null) return;
        for (EventListener listener : new ArrayList<>(list)) listener.processEvent(event);
    }
}
