/*
 * Logs OkHttp calls that fail at the transport level.
 */
package com.dravetec.data.remote.listeners

import com.dravetec.core.utils.Logger
import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException

/**
 * Logs failed calls.
 */
class HttpEventListener : EventListener() {
    /**
     * Only IO failures reach this; an HTTP error status does not count as a failed call.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        Logger.logDebug(HttpEventListener::class.java.simpleName, "call failed: ${call.request().url()} $ioe")
    }
}
