/*
 * Koin definition that binds SwitcherConfigCache2 as the SwitcherConfigCache, built from a
 * Context, the LocalAppConfig and a TimeProvider taken from the scope.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.common.TimeProvider
import com.dravetec.data.local.config.cache.SwitcherConfigCache
import com.dravetec.data.local.config.cache.SwitcherConfigCache2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigCacheStoreDefinition : Function2<Scope, ParametersHolder, SwitcherConfigCache>{
    override fun invoke(p1: Scope, p2: ParametersHolder): SwitcherConfigCache {
        // The explicit type arguments select each dependency by type, so all three types must have
        // Koin definitions.
        return SwitcherConfigCache2(
            p1.get<Context>(),
            p1.get<LocalAppConfig>(),
            p1.get<TimeProvider>()
        )
    }
}
