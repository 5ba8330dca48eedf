/*
 * Koin definition that binds CatalogRepositoryImpl as the BillingRepository; each of its four
 * constructor arguments is resolved by type from the scope.
 */
package com.dravetec.data

import com.dravetec.data.repository.CatalogRepositoryImpl
import com.dravetec.domain.repository.BillingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CatalogRepositoryDefinition : Function2<Scope, ParametersHolder, BillingRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BillingRepository {
        return CatalogRepositoryImpl(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
