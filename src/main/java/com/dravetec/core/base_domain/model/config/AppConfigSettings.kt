/*
 * Nests one data class per settings group inside the constants section. Every field is nullable
 * with a null default, so code that reads a limit or a delay must supply its own fallback when the
 * config leaves it out.
 */
package com.dravetec.core.base_domain.model.config

/** The constants section of the config; times are in milliseconds. */
data class AppConfigSettings(
    val downloads: AppConfigSettingsItem? = null,
    val notifications: NotificationsConfig? = null,
    val caching: CachingConfig? = null,
    val presentation: PresentationConfig? = null,
) {
    data class AppConfigSettingsItem(
        val downloadedExpiration: Long? = null,
        val playedExpiration: Long? = null,
        val labelExpiration: Long? = null,
        /** In days. */
        val trialPeriod: Long? = null,
    )

    data class NotificationsConfig(
        val maxNotifications: Int? = null,
        val maxNotificationsSmallScreen: Int? = null,
        val disappearDelay: Int? = null,
    )

    data class CachingConfig(val maxStale: Int? = null, val maxAge: Int? = null, val onlineMaxAge: Int? = null)

    data class PresentationConfig(val debouncerDelay: Long? = null)
}
