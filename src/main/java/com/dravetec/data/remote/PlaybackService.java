/*
 * Declares a playback request for a content id with a VideoRequest. The result is a Retrofit
 * Response, which exposes the HTTP status and headers beside the PlaybackResponse.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.video.request.VideoRequest;
import com.dravetec.data.remote.model.video.response.PlaybackResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface PlaybackService {
    Single<Response<PlaybackResponse>> requestPlayback(String contentId, VideoRequest request);
}
