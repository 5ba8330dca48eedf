/*
 * Maps one environment of the switcher response to a NetworkSwitcher. Name and alias are copied,
 * and its config URL list is converted entry by entry.
 */
package com.dravetec.data.remote.mapping.config.switcher

import com.dravetec.core.base_domain.model.config.switcher.NetworkSwitcher
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.EnvironmentResponse

class EnvironmentMapper : Mapper<EnvironmentResponse, NetworkSwitcher>() {
    /**
     * Created once per EnvironmentMapper and reused for every list conversion done in fromDto.
     */
    val configUrlMapper = ConfigUrlMapper()
    override fun fromDto(response: EnvironmentResponse): NetworkSwitcher {
        return NetworkSwitcher(
            name = response.name,
            alias = response.alias,
            configUrls = configUrlMapper.convertNullableList(response.configUrls),
        )
    }
}
