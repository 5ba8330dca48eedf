/*
 * Turns this analytics response section into its domain config by copying its single app id field;
 * AnalyticsMapper calls it for its matching section.
 */
package com.dravetec.data.remote.mapping.config.analytics

import com.dravetec.core.base_domain.model.config.OneTrustConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.OneTrustResponse

class OneTrustMapper : Mapper<OneTrustResponse, OneTrustConfig>() {
    override fun fromDto(response: OneTrustResponse): OneTrustConfig {
        return OneTrustConfig(
            oneTrustAppId = response.oneTrustAppId,
        )
    }
}
