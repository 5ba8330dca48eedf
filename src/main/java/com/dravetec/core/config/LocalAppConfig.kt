/*
 * Holds the app's local settings for tenant, device, network, build and features, with defaults
 * for optional flags. Derived values come from its fields: a short build version fixed at
 * construction, and getters that read the network and receiver app id on each call.
 */
package com.dravetec.core.config

data class LocalAppConfig(
    val tenant: String,
    val device: String,
    var network: String,
    var appConfigUrl: String,
    var environment: String,
    val isTablet: Boolean,
    val refreshConfigOffset: Long = 0L,
    val refreshSwitcherConfigOffset: Long = 0L,
    var useMockDataSource: Boolean,
    var buildType: String,
    var buildVersion: String,
    var defaultImagePlaceholderResId: Int,
    var defaultChannelLogoResId: Int,
    val deviceUUID: String,
    var advertisingID: String? = null,
    val countryCode: String,
    val platform :String,
    val vendor: String,
    val platformVersion: String,
    val hasWatchNextFeature: Boolean = false,
    var defaultReceiverAppId: String = "",
    var isGeolocationVerificationEnabled: Boolean = true,
    var isShowSupportLinkInDialogs: Boolean = true,
    var isCastingMediaButtonEnabledByDefault: Boolean = false,
    var tempDevKeys: TempDevKeys = TempDevKeys(),
    val applicationId: String,
    val mainActivityClassName: String,
    val amazonPartnerId: String? = null,
    val composeConfig: ComposeConfig
){
    /**
     * Computed once when the object is built, so later assignments to buildVersion leave it
     * unchanged, while copy() computes it again.
     */
    val shortBuildVersion: String = run {
        val parts = buildVersion.split(".")
        if (parts.size > 3) parts.take(3).joinToString(".") else parts.joinToString(".")
    }

    /** The station the watched items are recorded for: the app's network. */
    val stationId: String get() = network

    /** Casting is offered only when a receiver app is set. */
    fun isChromecastEnabled(): Boolean = defaultReceiverAppId.isNotEmpty()

    companion object
}
