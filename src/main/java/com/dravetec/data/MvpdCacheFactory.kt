/*
 * Provides the cache interface backed by the MvpdCache2 implementation, built from the Android
 * context resolved in the scope.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.data.local.mvpd.cache.MvpdCache
import com.dravetec.data.local.mvpd.cache.MvpdCache2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MvpdCacheFactory : (Scope, ParametersHolder) -> MvpdCache {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MvpdCache {
        val appContext = scope.get<Context>()
        return MvpdCache2(appContext)
    }
}
