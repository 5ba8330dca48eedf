package com.dravetec.data.config

import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.core.mapping.Mapper

class AppConfigMapper : Mapper<AppConfigurationToAuthenticationManagerConfigurationSrc, AuthConfiguration>() {
    /**
     * Throws IllegalArgumentException if the remote auth config lacks showUserInitUrl or
     * authAppBaseUrl; a missing mvpdApiUrl falls back to MVPD_API_FORMAT filled with
     * local.network; a missing serviceConfig leaves serviceDomain and serviceId null.
     */
    override fun AppConfigurationToAuthenticationManagerConfigurationSrc.fromDto(): AuthConfiguration =
        AuthConfiguration(
            shortBuildVersion = local.shortBuildVersion,
            deviceUUID = local.deviceUUID,
            network = local.network,
            platform = local.platform,
            device = local.device,
            tenant = local.tenant,
            showUserInitUrl = requireNotNull(remote.authConfig.showUserInitUrl),
            authAppBaseUrl = requireNotNull(remote.authConfig.authAppBaseUrl),
            mvpdApiUrl = remote.authConfig.mvpdApiUrl ?: String.format(MVPD_API_FORMAT, local.network),
            serviceDomain = remote.serviceConfig?.serviceDomain,
            serviceId = remote.serviceConfig?.serviceId,
        )

    companion object {
        private const val MVPD_API_FORMAT = "https://%s-api-br.svc.ds.example/v2/public/mvpd/mvpd"
    }
}
