/*
 * Koin definition that ignores its inputs and returns the feature flags provider held by the
 * shared AmcnCoreServices instance.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val FeatureFlagsDefinition: Function2<Scope, ParametersHolder, FeatureFlagsProvider> =
    { _, _ -> AmcnCoreServices.instance.featureFlags }
