/*
 * Asks the Koin container reached through the given component for an AmcnResources on each invoke,
 * passing the qualifier and parameter factory through. Nothing is cached, so every call queries
 * Koin again.
 */
package com.dravetec.dialogs.error

import android.content.ComponentCallbacks
import com.dravetec.core.message.AmcnResources
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ResourcesLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<AmcnResources> {
    override fun invoke(): AmcnResources {
        return callbacks.getKoin().get(AmcnResources::class, qualifier, parameters)
    }
}
