/*
 * Koin definition that, on each resolution, returns the analytics tracker held by the shared core
 * services instance.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.analytics.AnalyticsTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val AnalyticsDefinition: Scope.(ParametersHolder) -> AnalyticsTracker = {
    AmcnCoreServices.instance.analytics
}
