/*
 * Top of the switcher chain: the response's application networks go through EnvironmentMapper,
 * which in turn uses ConfigUrlMapper, to produce the network list of the domain SwitcherConfig.
 */
package com.dravetec.data.remote.mapping.config.switcher

import com.dravetec.core.base_domain.model.config.switcher.SwitcherConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.SwitcherConfigResponse

class SwitcherConfigMapper : Mapper<SwitcherConfigResponse, SwitcherConfig>() {
    /**
     * Held as a field so the nested mapper chain is built only once per SwitcherConfigMapper
     * instance.
     */
    val environmentMapper = EnvironmentMapper()
    override fun fromDto(response: SwitcherConfigResponse): SwitcherConfig {
        return SwitcherConfig(
            networkList = environmentMapper.convertNullableList(response.applicationNetworks),
        )
    }
}
