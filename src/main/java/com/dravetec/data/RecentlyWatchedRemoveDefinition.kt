/*
 * Koin definition that builds ClearRecentlyWatchedUseCase, whose single constructor dependency is
 * resolved from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedRemoveDefinition: Function2<Scope, ParametersHolder, ClearRecentlyWatchedUseCase> = { scope, _ ->
    ClearRecentlyWatchedUseCase(
        scope.get()
    )
}
