/*
 * Koin definition that constructs a new AssetJsonReader as the AssetStore on each invocation and
 * resolves nothing from the scope.
 */
package com.dravetec.data

import com.dravetec.data.local.assets.AssetJsonReader
import com.dravetec.data.local.assets.AssetStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AssetsCacheDefinition: Function2<Scope, ParametersHolder, AssetStore> = { _, _ ->
    AssetJsonReader()
}
