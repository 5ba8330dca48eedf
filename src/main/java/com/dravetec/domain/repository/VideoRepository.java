package com.dravetec.domain.repository;

import com.dravetec.data.remote.model.video.request.VideoRequest;

import com.dravetec.domain.model.video.VideoJson;

import io.reactivex.rxjava3.core.a0;

/**
 * Each fetch needs both the id and a VideoRequest.
 */
public interface VideoRepository {
    a0<VideoJson> getVideo(String id, VideoRequest videoRequest);
}
