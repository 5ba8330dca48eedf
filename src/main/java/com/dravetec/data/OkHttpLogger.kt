/*
 * Sends each curl command line from CurlInterceptor to the app Logger as a debug message tagged
 * OkHttpLogger.
 */
package com.dravetec.data

import com.dravetec.core.utils.Logger
import com.moczul.ok2curl.logger.Logger as CurlLogger

class OkHttpLogger : CurlLogger {
    override fun log(message: String) {
        Logger.logDebugMessage(OkHttpLogger::class.java.simpleName, message)
    }
}
