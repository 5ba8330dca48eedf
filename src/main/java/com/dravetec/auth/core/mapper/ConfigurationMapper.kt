/*
 * Converts an AuthConfiguration into a String by returning only its authUrl value.
 */
package com.dravetec.auth.core.mapper

import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.shared.base.Converter

internal class ConfigurationMapper : Converter<AuthConfiguration, String> {
    override fun AuthConfiguration.convertItem(): String = authUrl
}
