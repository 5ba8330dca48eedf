/*
 * Creates the catalog cursor use case around the billing repository resolved in the scope; the
 * parameters holder is not used.
 */
package com.dravetec.data

import com.dravetec.domain.repository.BillingRepository
import com.dravetec.domain.usecase.CatalogCursorUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryBoundUseCaseFactory : (Scope, ParametersHolder) -> CatalogCursorUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CatalogCursorUseCase {
        return CatalogCursorUseCase(scope.get<BillingRepository>())
    }
}
