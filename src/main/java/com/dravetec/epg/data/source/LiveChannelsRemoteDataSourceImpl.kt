/*
 * Fetches the guide for a user and token and returns it only if it is a ContentCompilerResponse.
 */
package com.dravetec.epg.data.source

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import com.dravetec.epg.data.ContentCompilerSource
import com.dravetec.epg.data.remote.ChannelDataRequest
import com.dravetec.epg.data.remote.GuideRemoteSource

class LiveChannelsRemoteDataSourceImpl(
    private val restApiClient: GuideRemoteSource,
) : ContentCompilerSource {
    override suspend fun requestLiveChannelsData(
        userId: String,
        token: String,
    ): ContentCompilerResponse? {
        val response = restApiClient.fetchGuide(ChannelDataRequest(userId, token))
        // A result of any other type becomes null, which the repository reports as a failure.
        return response as? ContentCompilerResponse
    }

}
