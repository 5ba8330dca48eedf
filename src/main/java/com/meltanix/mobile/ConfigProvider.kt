/*
 * Provides the LocalAppConfig by resolving it from the Koin scope of the held component callbacks
 * on every invoke, with the stored qualifier and parameters. Sharing between calls follows the
 * config's Koin declaration. The opt-in covers getKoinScope, which Koin marks as internal API.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks

import com.dravetec.core.config.LocalAppConfig

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ConfigProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LocalAppConfig {
    override fun invoke(): LocalAppConfig = callbacks.getKoinScope().get(qualifier, parameters)
}
