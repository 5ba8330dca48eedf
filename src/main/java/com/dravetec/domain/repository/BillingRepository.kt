package com.dravetec.domain.repository

import io.reactivex.rxjava3.core.Completable

/**
 * Refreshes the TV search catalog.
 */
interface BillingRepository {
    fun refreshCatalog(): Completable
}
