/*
 * Supplies Koin's URL resolver as an assets content path repository over the asset store resolved
 * from the scope, ignoring the parameters.
 */
package com.dravetec.data

import com.dravetec.data.local.assets.AssetStore
import com.dravetec.data.repository.AssetsContentPathRepository
import com.dravetec.domain.repository.UrlResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssetsRepositoryFactory : (Scope, ParametersHolder) -> UrlResolver {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UrlResolver {
        val store = scope.get<AssetStore>()
        return AssetsContentPathRepository(store)
    }
}
