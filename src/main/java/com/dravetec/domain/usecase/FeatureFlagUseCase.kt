/*
 * Passes the feature flags flow from FeatureFlagsProvider through unchanged; whether it is hot or
 * cold depends on the provider, and the params are Unit.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import kotlinx.coroutines.flow.Flow

class FeatureFlagUseCase (private val featureFlagRepository: FeatureFlagsProvider) : BaseUseCase<Flow<FeatureFlagsModel>, Unit>() {
    override fun buildUseCaseFlow(params: Unit): Flow<FeatureFlagsModel> {
        return featureFlagRepository.getFeatureFlags()
    }
}
