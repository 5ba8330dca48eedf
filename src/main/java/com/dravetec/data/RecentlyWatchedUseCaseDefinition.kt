/*
 * Koin definition that builds GetRecentlyWatchedByUrlUseCase, whose single constructor dependency
 * is resolved from the scope by inferred type, as in the other recently-watched definitions.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedByUrlUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedUseCaseDefinition: Function2<Scope, ParametersHolder, GetRecentlyWatchedByUrlUseCase> =
    { scope, _ ->
        GetRecentlyWatchedByUrlUseCase(
            scope.get()
        )
    }
