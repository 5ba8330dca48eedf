/*
 * Reduces an entry point to a screen name taken from its navigation micro app type and a screen id
 * taken from the navigation request endpoint.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.EntryPointConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.EntryPointResponse

class EntryPointMapper : Mapper<EntryPointResponse, EntryPointConfig>() {
    override fun EntryPointResponse.fromDto(): EntryPointConfig {
        return EntryPointConfig(
            screenName = navigation.microAppType,
            screenID = navigation.request.endpoint,
        )
    }
}
