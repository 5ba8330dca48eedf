package com.dravetec.core.base_domain.model.config

/** The server URLs the config names. */
data class EndpointsConfig(
    val webSiteUrl: String? = null,
    val dnsWebSiteUrl: String? = null,
    val baseUrl: String? = null,
    val compilerUrl: String? = null,
    val mocksUrl: String? = null,
    val bookmarksUrl: String? = null,
    val bookmarksAddBaseUrl: String? = null,
    val stylingUrl: String? = null,
    val authUrl: String? = null,
    val mvpdUrl: String? = null,
    val searchBaseUrl: String? = null,
    val myStuffUrl: String? = null,
    val localizationUrl: String? = null,
    val trackingMappingUrl: String? = null,
    val manifestUrl: String? = null,
    val userManifestUrl: String? = null,
    val geolocationUrl: String? = null,
    val videoPlayerId: String? = null,
    val accountIdUrl: String? = null,
    val catalogUrl: String? = null,
    val switcherConfigUrl: String? = null,
    val epgBaseUrl: String? = null,
)
