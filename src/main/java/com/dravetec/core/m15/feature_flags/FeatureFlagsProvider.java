package com.dravetec.core.m15.feature_flags;

import kotlinx.coroutines.flow.d;

/**
 * Exposes the feature flag model.
 */
public interface FeatureFlagsProvider {
    d<FeatureFlagsModel> getFeatureFlags();
}
