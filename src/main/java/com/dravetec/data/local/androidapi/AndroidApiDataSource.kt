/*
 * Restarts the running app by looking up the package's launch intent, starting it as a fresh task,
 * emitting once, and then exiting the process when the flow completes.
 */
package com.dravetec.data.local.androidapi

import android.content.Context
import android.content.Intent
import com.dravetec.data.di.KoinAware
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

class AndroidApiDataSource(
    private val context: Context
) : KoinAware {

    /**
     * Nothing runs until the flow is collected, and onCompletion also fires on error or
     * cancellation, so the process exits even if starting the activity throws.
     */
    fun reInitApplication(): Flow<Unit> = flow {
        val packageManager = context.packageManager
        val packageName = context.packageName
        val launchIntent = if (packageName != null && packageManager != null) {
            packageManager.getLaunchIntentForPackage(packageName)
        } else {
            null
        }
        val intent = Intent.makeRestartActivityTask(launchIntent?.component)
        context.startActivity(intent)
        emit(Unit)
    }.onCompletion {
        // Kill the current process so the relaunched task starts fresh
        Runtime.getRuntime().exit(0)
    }
}
