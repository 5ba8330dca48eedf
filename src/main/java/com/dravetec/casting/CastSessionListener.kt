package com.dravetec.casting

import com.dravetec.core.utils.Logger
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Translates SDK session events into CastSessionCallback calls. Started and resumed both map to
 * onSessionStarted, start and resume failures both map to onSessionFailed, and resuming and
 * suspended are only logged.
 */
class CastSessionListener<T : CastSession>(private val callback: CastSessionCallback?) :
    SessionManagerListener<CastSession> {
    /**
     * Fired when the CastSession has stopped running.
     *
     * @param castSession the session that has stopped.
     * @param statusCode  the status code of the error (if any).
     */
    override fun onSessionEnded(castSession: CastSession, statusCode: Int) {
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, ":: onSessionEnded: " + CastStatusCodes.getStatusCodeString(statusCode))
        callback?.onSessionEnded()
    }

    override fun onSessionEnding(castSession: CastSession) {
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, ":: onSessionEnding $castSession")
        callback?.onSessionEnding()
    }

    /**
     * Fired when the CastSession has failed to resume.
     *
     * @param castSession the session that has failed to resume.
     * @param statusCode  the status code of the error (if any).
     */
    override fun onSessionResumeFailed(castSession: CastSession, statusCode: Int) {
        // The failure is forwarded before logging, so the owner drops its session even if the
        // status lookup throws.
        callback?.onSessionFailed()
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, ":: onSessionResumeFailed: " + CastStatusCodes.getStatusCodeString(statusCode))
    }

    override fun onSessionResumed(castSession: CastSession, wasResumed: Boolean) {
        // A resumed session is handed over like a new one, so the owner stores it again and
        // re-adds its message callbacks.
        callback?.onSessionStarted(castSession)
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, ":: onSessionResumed: was Resumed: $wasResumed")
    }

    override fun onSessionResuming(castSession: CastSession, sessionId: String) {
        val className = CastSessionListener::class.java.simpleName
        // Nothing is forwarded here; the owner learns of the session only once the resume succeeds
        // or fails.
        Logger.logInfo(className, ":: onSessionResuming: Session ID: $sessionId")
    }

    /**
     * Fired when the CastSession has failed to start.
     *
     * @param castSession the session that has failed to start.
     * @param statusCode  the status code of the error (if any).
     */
    override fun onSessionStartFailed(castSession: CastSession, statusCode: Int) {
        callback?.onSessionFailed()
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, ":: onSessionStartFailed: " + CastStatusCodes.getStatusCodeString(statusCode))
    }

    /**
     * Fired when the CastSession has started.
     *
     * @param castSession the session that has started.
     * @param sessionId   the CastSession ID.
     */
    override fun onSessionStarted(castSession: CastSession, sessionId: String) {
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, ":: onSessionStarted: sessionId: $sessionId")
        callback?.onSessionStarted(castSession)
    }

    override fun onSessionStarting(castSession: CastSession) {
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, ":: onSessionStarting $castSession")
        callback?.onSessionStarting()
    }

    /*
     * Fired when the CastSession connection is temporarily suspended.
     */
    override fun onSessionSuspended(castSession: CastSession, statusCode: Int) {
        // Not forwarded, so the owner keeps its session and message callbacks through a temporary
        // suspension.
        val className = CastSessionListener::class.java.simpleName
        Logger.logInfo(className, "onSessionSuspended: " + CastStatusCodes.getStatusCodeString(statusCode))
    }
}
