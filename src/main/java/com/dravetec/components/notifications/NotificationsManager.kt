package com.dravetec.components.notifications

import com.dravetec.components.card.model.MobileCardModel

/**
 * Hands each posted notification to the listeners registered at the time, in order of
 * registration. A key registered again replaces its listener.
 */
class NotificationsManager {
    private val listeners = LinkedHashMap<String, NotificationsListener>()

    fun register(key: String, listener: NotificationsListener) {
        listeners[key] = listener
    }

    fun unregister(key: String) {
        listeners.remove(key)
    }

    fun post(card: MobileCardModel) {
        listeners.values.toList().forEach { it.onNotification(card) }
    }
}
