/*
 * Listener interfaces for cast startup, media load and the session lifecycle; implementers get one
 * call per event, and the start event carries the started session.
 */
package com.dravetec.casting

import com.google.android.gms.cast.framework.CastSession

interface CastInitCallback {
    fun onInitialized()
    fun onInitFailed()
}

interface CastLoadCallback {
    fun onCastingMediaLoaded()
}

interface CastSessionCallback {
    fun onSessionStarting()
    fun onSessionStarted(castSession: CastSession)
    fun onSessionEnding()
    fun onSessionEnded()
    fun onSessionFailed()
}

/** Log tag of the session events. */
class CastSessionEventHandler
