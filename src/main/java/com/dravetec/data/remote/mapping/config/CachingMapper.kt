/*
 * Copies the three response cache timings into the caching config; the cache interceptor uses
 * onlineMaxAge when online and maxStale with maxAge when offline, all as seconds.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.AppConfigSettings
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.ConstantsResponse

class CachingMapper :
    Mapper<ConstantsResponse.CachingResponse, AppConfigSettings.CachingConfig>() {
    override fun ConstantsResponse.CachingResponse.fromDto(): AppConfigSettings.CachingConfig {
        return AppConfigSettings.CachingConfig(
            maxStale = responseCacheMaxStale,
            maxAge = responseCacheMaxAge,
            onlineMaxAge = responseCacheOnlineMaxAge,
        )
    }
}
