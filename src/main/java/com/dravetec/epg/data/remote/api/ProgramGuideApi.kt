/*
 * The Retrofit client for the program guide endpoint.
 */
package com.dravetec.epg.data.remote.api

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ProgramGuideApi {

    /**
     * Retrofit leaves a null query bound out of the URL.
     */
    @GET("type/program-guide")
    suspend fun fetchProgramGuide(
        @Query("from") start: String?,
        @Query("to") end: String?,
    ): ContentCompilerResponse
}
