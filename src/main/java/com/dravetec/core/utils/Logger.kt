/*
 * Sends log calls to Android's Log behind one flag, which is set to false here, so these methods
 * print nothing. Errors logged with a throwable are the exception: they are always passed to the
 * injected analytics tracker first, whatever the flag's value.
 */
package com.dravetec.core.utils

import android.util.Log
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.di.CoreKoinComponent
import org.koin.core.component.inject

object Logger : CoreKoinComponent {

    /**
     * Set to false in code, so every Log call below is skipped; change this value to get console
     * output.
     */
    private val DEBUG_ENABLED = false
    private val analyticsLazy: AnalyticsTracker by inject()

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        if (DEBUG_ENABLED) Log.d(tag, message)
    }

    @JvmStatic
    fun logDebugWithThrowable(tag: String, message: String, throwable: Throwable) {
        if (DEBUG_ENABLED) Log.d(tag, message, throwable)
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        if (DEBUG_ENABLED) Log.e(tag, message)
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, message: String, throwable: Throwable) {
        // Runs before the flag check, so tracking happens even with logging off; the first such
        // call resolves the lazily injected tracker.
        getAnalyticsTracker().trackError(throwable, message)
        if (DEBUG_ENABLED) Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        if (DEBUG_ENABLED) Log.i(tag, message)
    }

    @JvmStatic
    fun logInfoWithThrowable(tag: String, message: String, throwable: Throwable) {
        if (DEBUG_ENABLED) Log.i(tag, message, throwable)
    }

    @JvmStatic
    fun logDebugMessage(tag: String, message: String) {
        if (DEBUG_ENABLED) Log.d(tag, message)
    }

    @JvmStatic
    fun logWarning(tag: String, message: String) {
        if (DEBUG_ENABLED) Log.w(tag, message)
    }

    @JvmStatic
    fun logWarningWithThrowable(tag: String, message: String, throwable: Throwable) {
        if (DEBUG_ENABLED) Log.w(tag, message, throwable)
    }

    fun getAnalyticsTracker(): AnalyticsTracker = analyticsLazy
}
