/*
 * Resolves the AnalyticsTracker lazily from the Koin scope attached to the given component
 * callbacks, passing the stored qualifier and parameters on each invoke. Repeated calls return a
 * shared or a fresh tracker according to its Koin declaration. The opt-in covers the internal
 * getKoinScope call.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks

import com.dravetec.core.analytics.AnalyticsTracker

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class AnalyticsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AnalyticsTracker  {
    override fun invoke(): AnalyticsTracker = callbacks.getKoinScope().get(qualifier, parameters)
}
