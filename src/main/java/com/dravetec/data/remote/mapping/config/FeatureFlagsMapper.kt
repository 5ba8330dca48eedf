/*
 * Maps the three feature flags, renaming allowAps to asynchronousPreloadingScheduler; only the
 * concurrency flag gets a default, false when absent, while the other two are passed through as
 * given.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.FeatureFlagsConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.FeatureFlagsResponse

class FeatureFlagsMapper : Mapper<FeatureFlagsResponse, FeatureFlagsConfig>() {
    override fun FeatureFlagsResponse.fromDto(): FeatureFlagsConfig {
        return FeatureFlagsConfig(
            asynchronousPreloadingScheduler = allowAps,
            offlinePlaybackAllowed = isOfflinePlaybackAllowed,
            bcConcurrencyAllowed = isBcConcurrencyAllowed ?: false,
        )
    }
}
