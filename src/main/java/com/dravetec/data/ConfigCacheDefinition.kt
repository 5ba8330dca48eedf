/*
 * Koin definition that binds AppConfigCache as the AppConfigurationCache, built from a Context,
 * the LocalAppConfig and a TimeProvider taken from the scope.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.common.TimeProvider
import com.dravetec.data.local.config.cache.AppConfigurationCache
import com.dravetec.data.local.config.cache.AppConfigCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigCacheDefinition : Function2<Scope, ParametersHolder, AppConfigurationCache> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AppConfigurationCache {
        // The explicit type arguments select each dependency by type, so all three types must have
        // Koin definitions.
        return AppConfigCache(
            p1.get<Context>(),
            p1.get<LocalAppConfig>(),
            p1.get<TimeProvider>()
        )
    }
}
