/*
 * Koin definition that creates a CheckEntitlementsUseCase and resolves its one constructor
 * argument by type from the scope; resolution fails if that type has no definition.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.auth.CheckEntitlementsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthUseCaseDefinition2 : Function2<Scope, ParametersHolder, CheckEntitlementsUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CheckEntitlementsUseCase {
        return CheckEntitlementsUseCase(
            p1.get()
        )
    }
}
