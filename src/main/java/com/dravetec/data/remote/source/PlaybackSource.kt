/*
 * Exposes the playback request through PlaybackService by configuring a GsonApiClient for
 * PlaybackApi with the header and access-token interceptors and a token authenticator. The debug
 * flag has two uses: it enables request logging in the base client and is sent with every playback
 * call. Because of that second use, it is kept as a property rather than used only in the
 * constructor.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.PlaybackService
import com.dravetec.data.remote.api.PlaybackApi
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.data.remote.model.video.response.PlaybackResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class PlaybackSource(
    baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    accessTokenAuthenticator: TokenAuthenticator,
    private val debugEnabled: Boolean,
) : GsonApiClient<PlaybackApi>(
    baseUrl = baseUrl,
    headersInterceptors = listOf(
        headersInterceptor,
        accessTokenInterceptor,
    ),
    authenticator = accessTokenAuthenticator,
    allowLoggingRequests = debugEnabled,
), PlaybackService, KoinAware {

    override fun getApiClass(): Class<PlaybackApi> =
        PlaybackApi::class.java

    /**
     * The caller supplies the endpoint, so this one method can reach any playback path PlaybackApi
     * accepts.
     */
    override fun requestPlayback(
        endpoint: String,
        videoRequest: VideoRequest,
    ): Single<Response<PlaybackResponse>> {
        // The debug flag travels as a one-entry map, so each call carries "debug" with the value
        // "true" or "false"; apiModel comes from the base client.
        return apiModel.requestPlayback(endpoint, videoRequest, mapOf("debug" to debugEnabled.toString()))
    }
}
