package com.dravetec.analytics.m_partical

import com.mparticle.MPEvent
import com.mparticle.MParticle

/**
 * Enum class representing different MParticle analytic events.
 * Each event has a name and category, which can be used to generate an MPEvent object.
 */
enum class MParticleEvent(
    private val eventName: String,
    private val eventCategory: MParticle.EventType,
) {
    /**
     * The name string, not the constant name, is what gets sent to mParticle. Renaming a constant
     * changes nothing reported, but editing a string starts a new event name.
     */
    CLICK("click_event", MParticle.EventType.Other),
    /**
     * Only the LIST_CLICK, LIST_INTERACT and NAV_INTERACT events use the Navigation type. Every
     * other event uses Other.
     */
    LIST_CLICK("list_click", MParticle.EventType.Navigation),
    LIST_INTERACT("list_interact", MParticle.EventType.Navigation),
    NAV_INTERACT("nav_interact", MParticle.EventType.Navigation),
    PLAY_CLICK("play_click", MParticle.EventType.Other),
    MVPD_LOGIN("mvpd_login", MParticle.EventType.Other),
    MVPD_LOGOUT("mvpd_logout", MParticle.EventType.Other),
    MVPD_PROMPT("mvpd_prompt", MParticle.EventType.Other),
    WATCHLIST_INTERACT("watchlist_interact", MParticle.EventType.Other),
    ACCOUNT_SIGN_IN("account_sign_in", MParticle.EventType.Other),
    ACCOUNT_SIGN_UP("account_sign_up", MParticle.EventType.Other),
    ACCOUNT_SIGN_IN_ERROR("account_sign_in_error", MParticle.EventType.Other),
    ACCOUNT_SIGN_UP_ERROR("account_sign_up_error", MParticle.EventType.Other),
    ACCOUNT_SIGN_OUT("account_sign_out", MParticle.EventType.Other),
    NEWSLETTER_SUBSCRIBE("newsletter_subscribe", MParticle.EventType.Other),
    /**
     * These reported names differ from the constant names: PURCHASE_SUBSCRIBE sends
     * "in_app_subscribe" and PURCHASE_ERROR sends "subscription_error".
     */
    PURCHASE_SUBSCRIBE("in_app_subscribe", MParticle.EventType.Other),
    PURCHASE_FREE_TRIAL("start_free_trial", MParticle.EventType.Other),
    PURCHASE_ERROR("subscription_error", MParticle.EventType.Other),
    /**
     * Download events use hyphens while the rest use underscores, so keep each string exactly as
     * written. DOWNLOAD_DELETED_SHOW sends "delete-all-series-downloads".
     */
    DOWNLOAD_START("start-download", MParticle.EventType.Other),
    DOWNLOAD_PAUSE("pause-download", MParticle.EventType.Other),
    DOWNLOAD_RENEW("renew-download", MParticle.EventType.Other),
    DOWNLOAD_RESUME("resume-download", MParticle.EventType.Other),
    DOWNLOAD_RETRY("retry-download", MParticle.EventType.Other),
    DOWNLOAD_CANCELED("cancel-download", MParticle.EventType.Other),
    DOWNLOAD_DELETED("delete-download", MParticle.EventType.Other),
    DOWNLOAD_DELETED_SHOW("delete-all-series-downloads", MParticle.EventType.Other),
    DOWNLOAD_DELETE_ALL("delete-all-downloads", MParticle.EventType.Other),
    DOWNLOAD_VIEW_EPISODES("view-downloaded-episodes", MParticle.EventType.Other),
    DOWNLOAD_FIND_MORE_EPISODES("find-more-episodes-download", MParticle.EventType.Other),
    DOWNLOAD_OPTIONS("download-options", MParticle.EventType.Other),
    DOWNLOAD_MANAGE_SETTINGS("manage-settings-download", MParticle.EventType.Other),
    DOWNLOAD_MANAGE_DOWNLOADS("manage-downloads", MParticle.EventType.Other),
    ;

    /**
     * Generates an MPEvent object with the specified event name, category, and attributes.
     * @param attributes The attributes to be associated with the event.
     * @return An MPEvent object with the specified event name, category, and attributes.
     */
    fun getMPEvent(attributes: HashMap<String, String>): MPEvent = MPEvent.Builder(eventName, eventCategory).customAttributes(attributes).build()
}
