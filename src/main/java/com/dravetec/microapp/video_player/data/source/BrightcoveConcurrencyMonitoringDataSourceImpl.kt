/*
 * Wraps the concurrency monitoring API so callers can list active sessions, send heartbeats for a
 * video and delete sessions. getApiClass tells the GsonApiClient base which API interface to
 * serve. Every call then goes through getApiModel() and sends the token as "Bearer <token>" in the
 * authorization argument.
 */
package com.dravetec.microapp.video_player.data.source

import com.dravetec.core.utils.Logger
import com.dravetec.data.GsonApiClient
import com.dravetec.microapp.video_player.data.api.BrightcoveConcurrencyMonitoringApi
import com.dravetec.microapp.video_player.data.model.response.bc.HeartbeatResponse
import com.dravetec.microapp.video_player.data.model.response.bc.Session
import retrofit2.Response

/**
 * debugMode is passed on as allowLoggingRequests, so request logging in the base client follows
 * it.
 */
internal class BrightcoveConcurrencyMonitoringDataSourceImpl(
    baseUrl: String,
    debugMode: Boolean,
) : BrightcoveConcurrencyMonitoringDataSource,
    GsonApiClient<BrightcoveConcurrencyMonitoringApi>(
        baseUrl = baseUrl,
        allowLoggingRequests = debugMode,
    ) {
    override fun getApiClass(): Class<BrightcoveConcurrencyMonitoringApi> =
        BrightcoveConcurrencyMonitoringApi::class.java

    override suspend fun getActiveSessions(
        account: String,
        token: String,
    ): List<Session> {
        return getApiModel().getActiveSessions(
            accountId = account,
            authorization = "$BEARER $token",
        )
    }

    /**
     * Unlike the other calls, this returns the raw Retrofit Response, so callers can read the
     * status code as well as the body. The request body is a one-entry map holding the video id
     * under the key "video".
     */
    override suspend fun heartbeat(
        account: String,
        token: String,
        videoId: String,
    ): Response<HeartbeatResponse> {
        return getApiModel().heartbeat(
            accountId = account,
            authorization = "$BEARER $token",
            body = mapOf(VIDEO_ID_BODY_KEY to videoId),
        )
    }

    /**
     * The delete result is only written to the debug log and never returned, so callers get no
     * outcome from this method.
     */
    override suspend fun stopSession(
        account: String,
        token: String,
        sessionId: String,
    ) {
        val sessionResponse =
            getApiModel().deleteSession(
                accountId = account,
                authorization = "$BEARER $token",
                sessionId = sessionId,
            )
        Logger.logDebug(BrightcoveConcurrencyMonitoringDataSourceImpl::class.java.simpleName, "session stop - $sessionResponse")
    }

    private companion object {
        /**
         * Joined to the token with a single space to form each authorization value.
         */
        private const val BEARER = "Bearer"
        private const val VIDEO_ID_BODY_KEY = "video"
    }
}
