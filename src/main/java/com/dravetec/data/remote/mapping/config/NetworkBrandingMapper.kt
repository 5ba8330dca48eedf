/*
 * Maps network branding to a config section, copying the logo into logoURL and converting the
 * placeholders with convert rather than convertNullable.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.ConfigSection
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.NetworkBrandingResponse

class NetworkBrandingMapper : Mapper<NetworkBrandingResponse, ConfigSection>() {
    override fun NetworkBrandingResponse.fromDto(): ConfigSection {
        return ConfigSection(
            logoURL = logo,
            placeholders = PlaceholdersMapper().convert(placeholders),
        )
    }
}
