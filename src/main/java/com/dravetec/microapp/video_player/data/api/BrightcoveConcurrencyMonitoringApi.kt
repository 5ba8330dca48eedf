/*
 * Defines the Retrofit suspend calls of the session service. Each request is scoped by an account
 * path segment and sends the token in the Authorization header.
 */
package com.dravetec.microapp.video_player.data.api

import com.dravetec.microapp.video_player.data.model.response.bc.HeartbeatResponse
import com.dravetec.microapp.video_player.data.model.response.bc.Session
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The player's concurrency sessions of one account, below the concurrency base URL. */
interface BrightcoveConcurrencyMonitoringApi {
    /**
     * Returning the body type directly means Retrofit throws on a non-2xx status instead of
     * returning it.
     */
    @GET("{accountId}/sessions")
    suspend fun getActiveSessions(@Path("accountId") accountId: String, @Header("Authorization") authorization: String): List<Session>

    /**
     * Returns the raw Response, so a refusal such as 429 comes back as a status code the
     * repository can read, not as an exception.
     */
    @POST("{accountId}/sessions")
    suspend fun heartbeat(
        @Path("accountId") accountId: String,
        @Header("Authorization") authorization: String,
        @Body body: Map<String, String>,
    ): Response<HeartbeatResponse>

    /**
     * Also returns the raw Response, so a failed delete does not throw at this layer.
     */
    @DELETE("{accountId}/sessions/{sessionId}")
    suspend fun deleteSession(
        @Path("accountId") accountId: String,
        @Header("Authorization") authorization: String,
        @Path("sessionId") sessionId: String,
    ): Response<Unit>
}
