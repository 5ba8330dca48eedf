/*
 * Koin definition that builds GetAllRecentlyWatchedUseCase, whose single constructor dependency is
 * resolved from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.GetAllRecentlyWatchedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedFactoryDefinition: Function2<Scope, ParametersHolder, GetAllRecentlyWatchedUseCase> = { scope, _ ->
    GetAllRecentlyWatchedUseCase(
        scope.get()
    )
}
