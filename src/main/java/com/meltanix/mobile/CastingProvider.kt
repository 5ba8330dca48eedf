/*
 * Looks up the CastingManager in the Koin scope of the supplied component callbacks each time it
 * is invoked, using the stored qualifier and parameters. Whether every call returns the same
 * manager is decided by its Koin definition. The opt-in is required for getKoinScope, which Koin
 * marks as internal API.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks

import com.dravetec.casting.CastingManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class CastingProvider (
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CastingManager {
    override fun invoke(): CastingManager = callbacks.getKoinScope().get(qualifier, parameters)
}
