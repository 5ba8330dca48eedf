/*
 * Creates the catalog completable use case from the billing repository resolved in the scope, the
 * same repository type the cursor use case takes.
 */
package com.dravetec.data

import com.dravetec.domain.repository.BillingRepository
import com.dravetec.domain.usecase.CatalogCompletableUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryUseCaseFactory : (Scope, ParametersHolder) -> CatalogCompletableUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CatalogCompletableUseCase {
        val repository = scope.get<BillingRepository>()
        return CatalogCompletableUseCase(repository)
    }
}
