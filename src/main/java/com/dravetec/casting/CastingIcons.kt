package com.dravetec.casting

/** Icons the casting service shows. */
object CastingIcons {
    val notificationIcon: Int = R.drawable.casting_notification_icon
}
