/*
 * Gives the feature flags as a Flow of FeatureFlagsModel values.
 */
package com.dravetec.core.m15.feature_flags

import kotlinx.coroutines.flow.Flow

interface FeatureFlagsProvider {
    fun getFeatureFlags(): Flow<FeatureFlagsModel>
}
