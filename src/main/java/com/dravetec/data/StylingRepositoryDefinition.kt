/*
 * Koin definition that supplies StylingRepository as a StylesRepositoryImpl and resolves all three
 * constructor parameters from the scope by inferred type.
 */
package com.dravetec.data

import com.dravetec.data.repository.StylesRepositoryImpl
import com.dravetec.domain.repository.StylingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val StylingRepositoryDefinition: Function2<Scope, ParametersHolder, StylingRepository> = { scope, _ ->
    StylesRepositoryImpl(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
