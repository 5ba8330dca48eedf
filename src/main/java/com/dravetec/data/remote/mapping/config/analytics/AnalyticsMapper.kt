/*
 * Assembles the domain analytics config from the analytics response. Each of its four nested
 * sections goes to its own sub-mapper through convertNullable, which accepts a section that may be
 * absent. New sub-mapper instances are created on every call.
 */
package com.dravetec.data.remote.mapping.config.analytics

import com.dravetec.core.base_domain.model.config.AnalyticsConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.AnalyticsResponse

class AnalyticsMapper : Mapper<AnalyticsResponse, AnalyticsConfig>() {
    override fun fromDto(response: AnalyticsResponse): AnalyticsConfig {
        return AnalyticsConfig(
            oneTrustConfig = OneTrustMapper().convertNullable(response.oneTrust),
            youboraConfig = YouboraMapper().convertNullable(response.youbora),
            comScoreConfig = ComScoreMapper().convertNullable(response.comScore),
            palConfig = PalMapper().convertNullable(response.pal),
        )
    }
}
