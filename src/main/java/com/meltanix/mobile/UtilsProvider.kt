/*
 * Supplies CoreUtils2 on demand from the Koin scope of the given component callbacks, using the
 * stored qualifier and parameters on every invoke. Whether calls share one instance follows its
 * Koin declaration. The opt-in covers the internal getKoinScope call.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks

import com.dravetec.core.utils.CoreUtils2

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class UtilsProvider (
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CoreUtils2 {
    override fun invoke(): CoreUtils2 = callbacks.getKoinScope().get(qualifier, parameters)
}
