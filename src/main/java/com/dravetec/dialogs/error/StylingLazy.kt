/*
 * Asks the Koin container reached through the given component for a StylingManager on each invoke,
 * passing the qualifier and parameter factory through. Nothing is cached, so every call queries
 * Koin again.
 */
package com.dravetec.dialogs.error

import android.content.ComponentCallbacks
import com.dravetec.core.styling.StylingManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class StylingLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<StylingManager> {
    override fun invoke(): StylingManager {
        return callbacks.getKoin().get(StylingManager::class, qualifier, parameters)
    }
}
