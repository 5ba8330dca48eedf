/*
 * Koin definition that builds SaveRecentlyWatchedUseCase and takes its single constructor
 * dependency from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedAddDefinition: Function2<Scope, ParametersHolder, SaveRecentlyWatchedUseCase> = { scope, _ ->
    SaveRecentlyWatchedUseCase(scope.get())
}
