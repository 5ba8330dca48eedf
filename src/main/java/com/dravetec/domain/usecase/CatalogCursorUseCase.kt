package com.dravetec.domain.usecase

import android.database.Cursor
import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.BillingRepository

/**
 * Use case holding the catalog repository for cursor based catalog access.
 */
class CatalogCursorUseCase(
    private val catalogRepository: BillingRepository,
) : BaseUseCase<Cursor, Any>()
