/*
 * Asks the Koin container reached through the given component for a LocalAppConfig on each invoke,
 * passing the qualifier and parameter factory through. Nothing is cached, so every call queries
 * Koin again.
 */
package com.dravetec.dialogs.error

import android.content.ComponentCallbacks
import com.dravetec.core.config.LocalAppConfig
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ConfigProviderLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<LocalAppConfig> {
    override fun invoke(): LocalAppConfig {
        return callbacks.getKoin().get(LocalAppConfig::class, qualifier, parameters)
    }
}
