/*
 * Requests video data for a content URL with a given VideoRequest and returns the repository's
 * Single of VideoJson unchanged.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.domain.model.video.VideoJson
import com.dravetec.domain.repository.VideoRepository
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

class VideoUseCase : UseCase<VideoJson, VideoUseCase.VideoParams>(), KoinAware {

    /**
     * Resolved lazily from Koin on first access, so a VideoRepository definition must be
     * registered before the first build.
     */
    private val videoRepository: VideoRepository by inject()

    class VideoParams(
        val contentUrl: String,
        val videoRequest: VideoRequest,
    )

    override fun buildUseCaseSingle(params: VideoParams): Single<VideoJson> =
        videoRepository.getVideo(
            url = params.contentUrl,
            videoRequest = params.videoRequest,
        )
}
