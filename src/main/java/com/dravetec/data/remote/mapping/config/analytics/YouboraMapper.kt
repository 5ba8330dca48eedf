/*
 * Copies the app id, network id and app name from this analytics response section into the domain
 * config; the response's appName ends up in youboraAppName.
 */
package com.dravetec.data.remote.mapping.config.analytics

import com.dravetec.core.base_domain.model.config.YouboraConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.YouboraResponse

class YouboraMapper : Mapper<YouboraResponse, YouboraConfig>() {
    override fun fromDto(response: YouboraResponse): YouboraConfig {
        return YouboraConfig(
            youboraAppId = response.youboraAppId,
            youboraNetworkId = response.youboraNetworkId,
            youboraAppName = response.appName,
        )
    }
}
