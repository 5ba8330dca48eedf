/*
 * Posts a video request to an endpoint that the caller supplies, with the given query parameters.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.data.remote.model.video.response.PlaybackResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PlaybackApi {
    /**
     * The Response wrapper makes error statuses arrive as values with their code instead of
     * failing the Single.
     */
    @POST
    fun requestPlayback(
        @Url endpoint: String,
        @Body videoRequest: VideoRequest,
        @QueryMap params: Map<String, String>,
    ): Single<Response<PlaybackResponse>>
}
