package com.dravetec.components.notifications

import com.dravetec.components.card.model.MobileCardModel

/**
 * Hears the notifications the app posts; each member does nothing unless overridden.
 */
interface NotificationsListener {
    fun onNotification(card: MobileCardModel) {}
}
