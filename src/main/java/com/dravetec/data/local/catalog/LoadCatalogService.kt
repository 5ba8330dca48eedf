/*
 * Runs the catalog load use case as background work through JobIntentService, with its dependency
 * supplied by Koin. Callers start it through the companion's enqueueWork.
 */
package com.dravetec.data.local.catalog

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.dravetec.data.di.KoinAware
import com.dravetec.domain.usecase.CatalogCompletableUseCase
import org.koin.core.component.inject

internal class LoadCatalogService : JobIntentService(), KoinAware {

    private val useCase: CatalogCompletableUseCase by inject()

    override fun onHandleWork(intent: Intent) {
        // Errors are swallowed by onErrorComplete; blockingAwait holds the work thread until the
        // catalog load ends.
        useCase.execute(CatalogCompletableUseCase.CatalogParams()).onErrorComplete().blockingAwait()
    }

    companion object {
        /**
         * Every enqueue uses this one fixed job id, so all catalog loads share one work queue.
         */
        private const val JOB_ID = 1001

        fun enqueueWork(context: Context) = enqueueWork(context, LoadCatalogService::class.java, JOB_ID, Intent())
    }
}
