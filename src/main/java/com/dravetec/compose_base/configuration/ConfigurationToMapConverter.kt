/*
 * Turns an AuthConfiguration into a string map keyed by X-AMCN names; device and the three URL
 * fields are left out.
 */
package com.dravetec.compose_base.configuration

import com.dravetec.compose_base.shared.base.Converter

class ConfigurationToMapConverter : Converter<AuthConfiguration, Map<String, String>> {
    override fun AuthConfiguration.convertItem(): Map<String, String> =
        buildMap {
            put("X-AMCN-DEVICE-ID", deviceUuid)
            put("X-AMCN-NETWORK", network)
            put("X-AMCN-PLATFORM", platform)
            put("X-AMCN-TENANT", tenant)
            put("X-AMCN-AUDIENCE-ID", tenant)
            put("X-AMCN-APP-VERSION", appVersion)
            // Optional ids are added only when non-null, so the map holds six to eight entries.
            serviceId?.let { put("X-AMCN-SERVICE-ID", it) }
            serviceGroupId?.let { put("X-AMCN-SERVICE-GROUP-ID", it) }
        }.toMap()
}
