/*
 * Copies the partner name and the player type from this analytics response section into the domain
 * config, where the player type is stored as palPlayerType.
 */
package com.dravetec.data.remote.mapping.config.analytics

import com.dravetec.core.base_domain.model.config.PalConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.PalResponse

class PalMapper : Mapper<PalResponse, PalConfig>() {
    override fun fromDto(response: PalResponse): PalConfig {
        return PalConfig(
            omidPartnerName = response.omidPartnerName,
            palPlayerType = response.playerType,
        )
    }
}
