/*
 * Defines the calls the session repository makes. getApiModel gives internal callers a client's
 * apiModel.
 */
package com.dravetec.microapp.video_player.data.source

import com.dravetec.data.BaseApiClient
import com.dravetec.microapp.video_player.data.model.response.bc.HeartbeatResponse
import com.dravetec.microapp.video_player.data.model.response.bc.Session
import retrofit2.Response

interface BrightcoveConcurrencyMonitoringDataSource {
    suspend fun getActiveSessions(account: String, token: String): List<Session>

    /**
     * Hands back the whole HTTP response so the caller can read both its status code and its body.
     */
    suspend fun heartbeat(account: String, token: String, videoId: String): Response<HeartbeatResponse>

    suspend fun stopSession(account: String, token: String, sessionId: String)
}

/** The name the data source reads its Retrofit service under. */
internal fun <T> BaseApiClient<T>.getApiModel(): T = apiModel
