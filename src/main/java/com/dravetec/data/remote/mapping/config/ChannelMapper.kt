/*
 * Maps channel data into display info, converting both names with toString, carrying the service
 * and service group ids across under shorter names, and mapping the network branding through its
 * own mapper.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.AppDisplayInfo
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ChannelResponse

class ChannelMapper : Mapper<ChannelResponse, AppDisplayInfo>() {
    override fun ChannelResponse.fromDto(): AppDisplayInfo {
        return AppDisplayInfo(
            fullName = fullName.toString(),
            alias = alias.toString(),
            serviceId = serviceID,
            serviceGroup = serviceGroupID,
            networkBranding = NetworkBrandingMapper().convertNullable(networkBranding),
        )
    }
}
