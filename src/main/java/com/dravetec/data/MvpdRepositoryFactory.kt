/*
 * Creates the repository from a remote data source and a cache data source, both resolved by type
 * inference from the constructor parameters.
 */
package com.dravetec.data

import com.dravetec.data.repository.MvpdRepositoryImpl
import com.dravetec.domain.repository.MvpdRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MvpdRepositoryFactory : (Scope, ParametersHolder) -> MvpdRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MvpdRepository {
        return MvpdRepositoryImpl(
            mvpdDataSource = scope.get(),
            mvpdCacheDataSource = scope.get(),
        )
    }
}
