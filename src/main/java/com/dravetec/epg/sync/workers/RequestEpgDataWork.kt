/*
 * Runs as a WorkManager job that fetches EPG channel data for a date range taken from the work
 * input. It stops early when the remote config has no EPG base URL or after too many attempts.
 * Otherwise it calls the channels use case and returns success, retry on an unsuccessful result,
 * or failure on a thrown exception.
 */
package com.dravetec.epg.sync.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.utils.Logger
import com.dravetec.epg.di.EpgServiceModule
import com.dravetec.epg.domain.usecase.RequestChannelsDataUseCase
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** EPG is on when the config names an EPG base URL. */
private fun RemoteAppConfig.isEpgEnabled() = !endpoints.epgBaseUrl.isNullOrEmpty()

class RequestEpgDataWork(context: Context, private val workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    // Built on first use inside doWork, so nothing is constructed when the config check fails. The
    // base URL comes from the work input, not the remote config, and is empty when the key is
    // absent.
    private val useCase by lazy {
        EpgServiceModule(
            context,
            workerParams.inputData.getString("epg_base_url_key") ?: ""
        ).provideChannelsUseCase(
            Dispatchers.IO
        )
    }

    override suspend fun doWork(): Result {
        Logger.logDebug(RequestEpgDataWork::class.java.simpleName, ":: epg job started")

        val remoteConfig = get<RemoteAppConfig>()
        if (remoteConfig.isEpgEnabled().not()) {
            return Result.failure()
        }

        // runAttemptCount is 0 on the first run, so counts 0 to 5 reach the use case and a run
        // with count 6 fails without fetching.
        val retryAttempt = runAttemptCount
        if (retryAttempt > 5) {
            return Result.failure()
        }

        return try {
            val startDate = workerParams.inputData.getString("start_date") ?: ""
            val endDate = workerParams.inputData.getString("end_date") ?: ""
            val result = useCase(
                RequestChannelsDataUseCase
                    .Params(
                        startDate,
                        endDate
                    )
            )
            return if (result.isSuccess) {
                Logger.logDebug(RequestEpgDataWork::class.java.simpleName, ":: epg job finished successfully")
                Result.success()
            } else {
                Logger.logDebug(
                    RequestEpgDataWork::class.java.simpleName,
                    ":: epg job retry: attempt #$retryAttempt"
                )
                Result.retry()
            }
        } catch (e: Exception) {
            Logger.logDebug(RequestEpgDataWork::class.java.simpleName, ":: epg job failed due to: $e")
            Result.failure()
        }
    }
}
