/*
 * Supplies AmcnResources on demand by resolving it from the Koin scope of the given component
 * callbacks, using the stored qualifier and parameters. Each invoke does a new lookup, so whether
 * callers share one instance depends on how the type is declared in that scope. The opt-in is
 * needed because getKoinScope is marked as internal Koin API.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks

import com.dravetec.core.message.AmcnResources

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class AmcnResourcesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AmcnResources {
    override fun invoke(): AmcnResources = callbacks.getKoinScope().get(qualifier, parameters)
}
