package com.dravetec.compose_base.configuration

/**
 * data class representing the authorization configuration details.
 *
 * This data class encapsulates the details required for authorization,
 * including device information, application details and other configuration settings.
 *
 * @property appVersion The version of the application being used.
 * @property deviceUuid Unique identifier for the device.
 * @property network The network information.
 * @property platform The platform.
 * @property device The device.
 * @property tenant The tenant, also used as the audience identifier.
 * @property authUrl The URL to be used for authentication.
 * @property baseUrl The base URL for the application.
 * @property mvpdUrl The MVPD (Multichannel Video Programming Distributor) URL.
 * @property serviceId Optional service identifier.
 * @property serviceGroupId Optional service group identifier.
 */
data class AuthConfiguration(
    val appVersion: String,
    val deviceUuid: String,
    val network: String,
    val platform: String,
    val device: String,
    val tenant: String,
    val authUrl: String,
    val baseUrl: String,
    val mvpdUrl: String,
    val serviceId: String?,
    val serviceGroupId: String?,
)
