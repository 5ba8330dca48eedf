/*
 * Bundles the local and remote app configuration as the single input that AppConfigMapper turns
 * into an AuthConfiguration.
 */
package com.dravetec.data.config

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig

data class AppConfigurationToAuthenticationManagerConfigurationSrc(
    val local: LocalAppConfig,
    val remote: RemoteAppConfig,
)
