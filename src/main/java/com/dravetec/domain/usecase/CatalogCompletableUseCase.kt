/*
 * Exposes the repository's catalog refresh as a CompletableUseCase; the params class carries no
 * data, so the Completable from refreshCatalog is returned unchanged.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.repository.BillingRepository
import io.reactivex.rxjava3.core.Completable

/**
 * Use case that refreshes the catalog through the catalog repository.
 */
class CatalogCompletableUseCase(
    private val catalogRepository: BillingRepository,
) : CompletableUseCase<CatalogCompletableUseCase.CatalogParams>() {

    override fun buildUseCaseCompletable(params: CatalogParams): Completable =
        catalogRepository.refreshCatalog()

    class CatalogParams
}
