/*
 * Asks the Koin container reached through the given component for a RemoteAppConfig on each
 * invoke, passing the qualifier and parameter factory through. Nothing is cached here, so every
 * call queries Koin again.
 */
package com.dravetec.dialogs.error

import android.content.ComponentCallbacks
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ConfigModelLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<RemoteAppConfig> {
    override fun invoke(): RemoteAppConfig {
        return callbacks.getKoin().get(RemoteAppConfig::class, qualifier, parameters)
    }
}
