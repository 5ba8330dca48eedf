/*
 * Builds the header map for content requests: the caller's Prefer value, fixed entitlement and
 * country-code headers, and the network taken from the config.
 */
package com.dravetec.data.remote.providers

import com.dravetec.core.config.LocalAppConfig

class AuthHeadersProvider {
    fun buildHeaders(
        preferHeader: String,
        config: LocalAppConfig
    ): StringValueMap {
        val headers = StringValueMap().apply {
            put("Prefer", preferHeader)
            put("X-AMCN-ENTITLEMENTS", "amcn-auth")
            put("X-AMCN-NETWORK", config.network)
            put("X-COUNTRY-CODE", "us")
        }
        return headers
    }

    companion object
}
