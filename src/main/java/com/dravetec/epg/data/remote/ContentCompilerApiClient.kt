package com.dravetec.epg.data.remote

import com.dravetec.data.GsonApiClient
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import com.dravetec.epg.data.remote.api.ProgramGuideApi

/**
 * Headers are added before the access token, in list order; contentAuthenticator is handed to the
 * base client. Request logging stays off: ok2curl 0.8 fails on the OkHttp 3 that Retrofit brings.
 */
internal class ContentCompilerApiClient(
    private val baseUrl: String,
    headersInterceptor: HeadersInterceptor,
    accessTokenInterceptor: AccessTokenInterceptor,
    contentAuthenticator: TokenAuthenticator
) : GsonApiClient<ProgramGuideApi>(baseUrl, listOf(headersInterceptor, accessTokenInterceptor), contentAuthenticator, false), GuideRemoteSource {
    /**
     * The interface class the base client builds apiModel from.
     */
    override fun getApiClass(): Class<ProgramGuideApi> = ProgramGuideApi::class.java

    override suspend fun fetchGuide(
        request: ChannelDataRequest
    ): ContentCompilerResponse {
       // One request fetches one channel's guide for the given date.
       return apiModel.fetchProgramGuide(request.channelId, request.date)
    }
}
