/*
 * Builds the refresh repository for Koin by resolving the Android API data source from the calling
 * scope and wrapping it; the parameters holder is not used.
 */
package com.dravetec.data

import com.dravetec.data.local.androidapi.AndroidApiDataSource
import com.dravetec.data.repository.AndroidApiRepositoryImpl
import com.dravetec.domain.repository.RefreshRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidApiRepositoryFactory : (Scope, ParametersHolder) -> RefreshRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RefreshRepository {
        val ds = scope.get<AndroidApiDataSource>()
        return AndroidApiRepositoryImpl(ds)
    }
}
