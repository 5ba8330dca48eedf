package com.dravetec.epg.data

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse

/**
 * Fetches the program guide for a time window; null when the request gives nothing usable.
 */
interface ContentCompilerSource {
    suspend fun requestLiveChannelsData(userId: String, token: String): ContentCompilerResponse?
}
