package com.dravetec.domain.repository

import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.domain.model.video.VideoJson
import io.reactivex.rxjava3.core.Single

/**
 * Each fetch needs both the endpoint URL and a VideoRequest.
 */
interface VideoRepository {
    fun getVideo(url: String, videoRequest: VideoRequest): Single<VideoJson>
}
