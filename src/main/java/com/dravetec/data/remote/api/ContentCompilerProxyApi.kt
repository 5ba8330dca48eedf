package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

/**
 * The mock server's content: the page is named in the Prefer header of headers.
 */
interface ContentCompilerProxyApi {
    @GET("{tenant}/{networks}")
    fun fetchContent(
        @HeaderMap headers: Map<String, String>,
        @Path("tenant") tenant: String,
        @Path("networks") networks: String,
        @HeaderMap params: Map<String, String>,
    ): Single<ContentCompilerResponse>
}
