/*
 * Koin definition that binds StylesRepositoryImpl as the StylingProvider, passing it one
 * dependency resolved by type from the scope.
 */
package com.dravetec.data

import com.dravetec.core.styling.StylingProvider
import com.dravetec.data.styling.StylesRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StylingDefinition : Function2<Scope, ParametersHolder, StylingProvider> {
    override fun invoke(p1: Scope, p2: ParametersHolder): StylingProvider {
        return StylesRepositoryImpl(p1.get())
    }
}
