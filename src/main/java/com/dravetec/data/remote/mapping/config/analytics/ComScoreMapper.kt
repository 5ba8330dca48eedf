/*
 * Copies the single account id from this analytics response section into the domain config; the
 * value is unchanged and only the property casing differs.
 */
package com.dravetec.data.remote.mapping.config.analytics

import com.dravetec.core.base_domain.model.config.ComScoreConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ComScoreResponse

class ComScoreMapper : Mapper<ComScoreResponse, ComScoreConfig>() {
    override fun fromDto(response: ComScoreResponse): ComScoreConfig {
        return ComScoreConfig(
            comscoreAccountId = response.comScoreAccountId,
        )
    }
}
