/*
 * Turns one config URL entry of the environment switcher response into a domain Environment,
 * copying configTitle into name.
 */
package com.dravetec.data.remote.mapping.config.switcher

import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ConfigUrlsResponse

class ConfigUrlMapper : Mapper<ConfigUrlsResponse, Environment>() {
    override fun fromDto(response: ConfigUrlsResponse): Environment {
        // A missing default flag becomes false, so an entry is marked default only when the
        // response explicitly sends true.
        return Environment(
            name = response.configTitle,
            configUrl = response.configUrl,
            alias = response.alias,
            default = response.default ?: false,
        )
    }
}
