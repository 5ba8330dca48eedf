package com.dravetec.microapp.video_player.data.repository

import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSource

/**
 * The player token's concurrency session: a heartbeat the server refuses (429) blocks playback.
 * The token and session of the last heartbeat are kept, so the session can be stopped by account.
 */
class BrightcoveConcurrencyMonitoringRepository(private val dataSource: BrightcoveConcurrencyMonitoringDataSource) {
    private var token: String? = null
    private var sessionId: String? = null

    /** First = blocked, second = the server's reason. */
    suspend fun checkIfPlaybackIsBlocked(accountId: String, videoId: String, jwt: String): Pair<Boolean, String?> {
        val response = heartbeat(accountId, videoId, jwt)
        return if (response.code() == TOO_MANY_SESSIONS) Pair(true, response.message()) else Pair(false, null)
    }

    suspend fun heartbeat(accountId: String, videoId: String, jwt: String) =
        dataSource.heartbeat(accountId, jwt, videoId).also {
            token = jwt
            it.body()?.sessionId?.let { id -> sessionId = id }
        }

    suspend fun stopMonitoring(accountId: String, videoId: String) {
        stop(accountId, token ?: return)
    }

    suspend fun stop(accountId: String, jwt: String) {
        dataSource.stopSession(accountId, jwt, sessionId.orEmpty())
        sessionId = null
    }

    private companion object {
        const val TOO_MANY_SESSIONS = 429
    }
}
