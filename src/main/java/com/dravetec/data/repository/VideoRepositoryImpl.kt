/*
 * Requests playback for an endpoint and turns the response into a VideoJson. A transport error or
 * a non-successful HTTP status fails the Single with a message. On success, the body's data gets
 * the auth token from a response header before VideoMapper converts it.
 */
package com.dravetec.data.repository

import android.util.Log
import com.dravetec.data.remote.PlaybackService
import com.dravetec.data.remote.mapping.video.VideoMapper
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.data.remote.model.video.response.PlaybackResponse
import com.dravetec.domain.model.video.VideoJson
import com.dravetec.domain.repository.VideoRepository
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class VideoRepositoryImpl(
    private val videoDataSource: PlaybackService
) : VideoRepository {

    override fun getVideo(endpoint: String, videoRequest:VideoRequest): Single<VideoJson> {
        // Only whether the media token is set is logged, never its value.
        Log.v("AuthZ", "Media token present: ${videoRequest.adobeShortMediaToken != null}")
        return videoDataSource.requestPlayback(endpoint,videoRequest)
            .onErrorReturn { error -> wrapVideoError(error) }
            .map { response ->
                if (!response.isSuccessful) {
                    val reason = response.message().orEmpty()
                    throw Throwable("Loading video failed. Error code ${response.code()} $reason")
                }

                val authToken = response.headers()["X-Amcn-Bc-Jwt"]
                response.body()
                    ?.data
                    ?.copy(bcAuthToken = authToken)!!
            }
            .map { VideoMapper().convert(it) }
    }

    /**
     * Throws instead of returning, so onErrorReturn never yields a response and the Single still
     * fails, carrying a message that names the original error.
     */
    private fun wrapVideoError(error: Throwable): Response<PlaybackResponse> =
        throw Throwable(
            "Loading video failed due to: ${error.localizedMessage}",
            error,
        )
}
