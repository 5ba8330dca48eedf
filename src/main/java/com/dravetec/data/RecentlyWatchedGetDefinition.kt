/*
 * Koin definition that builds GetRecentlyWatchedHistoryUseCase, whose single constructor
 * dependency is resolved from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedHistoryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedGetDefinition: Function2<Scope, ParametersHolder, GetRecentlyWatchedHistoryUseCase> = { scope, _ ->
    GetRecentlyWatchedHistoryUseCase(
        scope.get()
    )
}
