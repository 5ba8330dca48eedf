package com.dravetec.core.base_domain.model.config.switcher

/** The networks the environment switcher offers, each with its config URLs. */
data class SwitcherConfig(val networkList: List<NetworkSwitcher>? = null)

data class NetworkSwitcher(
    val name: String? = null,
    val alias: String? = null,
    val configUrls: List<Environment>? = null,
)
