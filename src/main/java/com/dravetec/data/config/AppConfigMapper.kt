/*
 * Maps the paired local and remote app configuration into one AuthConfiguration for the auth
 * layer.
 */
package com.dravetec.data.config

import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.core.mapping.Mapper

class AppConfigMapper : Mapper<AppConfigurationToAuthenticationManagerConfigurationSrc, AuthConfiguration>() {
    override fun AppConfigurationToAuthenticationManagerConfigurationSrc.fromDto(): AuthConfiguration =
        AuthConfiguration(
            appVersion = local.shortBuildVersion,
            deviceUuid = local.deviceUUID,
            network = local.network,
            platform = local.platform,
            device = local.device,
            tenant = local.tenant,
            authUrl = remote.endpoints.authUrl.orEmpty(),
            baseUrl = remote.endpoints.baseUrl.orEmpty(),
            mvpdUrl = remote.endpoints.mvpdUrl ?: String.format(MVPD_API_FORMAT, local.network),
            serviceId = remote.channel?.serviceId,
            serviceGroupId = remote.channel?.serviceGroup,
        )

    companion object {
        private const val MVPD_API_FORMAT = "https://%s-api-br.svc.ds.example/v2/public/mvpd/mvpd"
    }
}
