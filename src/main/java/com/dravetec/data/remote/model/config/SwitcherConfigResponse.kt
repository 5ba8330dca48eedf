package com.dravetec.data.remote.model.config

/**
 * The environment switcher file: each network with its config URLs.
 */
data class SwitcherConfigResponse(val applicationNetworks: List<EnvironmentResponse>? = null)

data class EnvironmentResponse(val name: String? = null, val alias: String? = null, val configUrls: List<ConfigUrlsResponse>? = null)

data class ConfigUrlsResponse(val configTitle: String? = null, val configUrl: String? = null, val alias: String? = null, val default: Boolean? = null)
