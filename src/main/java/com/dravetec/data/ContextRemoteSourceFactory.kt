/*
 * Creates a preferences-backed key-value store from the Android context resolved in the scope, so
 * the Koin graph must provide a Context.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.data.remote.KeyValueStore
import com.dravetec.data.remote.source.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextRemoteSourceFactory : (Scope, ParametersHolder) -> KeyValueStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): KeyValueStore {
        val context = scope.get<Context>()
        return PreferencesStore(context = context)
    }
}
