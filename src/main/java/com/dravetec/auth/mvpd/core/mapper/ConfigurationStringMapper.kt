/*
 * Takes the MVPD URL out of an AuthConfiguration, so the configuration can be used wherever a
 * Converter2 producing a String is expected.
 */
package com.dravetec.auth.mvpd.core.mapper

import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.shared.base.Converter2

class ConfigurationStringMapper: Converter2<AuthConfiguration, String> {
    override fun convertItem(item: AuthConfiguration): String {
        return item.mvpdUrl
    }
}
