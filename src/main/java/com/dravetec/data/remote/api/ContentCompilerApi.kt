/*
 * Loads content compiler pages either by tenant, network and page path or by a full URL; both
 * calls yield the same response type.
 */
package com.dravetec.data.remote.api

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Pages under the compiler base URL: `{tenant}/{network}/{page}`; params are extra headers.
 */
interface ContentCompilerApi {
    /**
     * contentUrl is marked encoded, so its slashes stay path separators; params can be left out,
     * and then no extra headers are sent.
     */
    @GET("{tenant}/{networks}/{contentUrl}")
    fun fetchContent(
        @Path("tenant") tenant: String,
        @Path("networks") networks: String,
        @Path(value = "contentUrl", encoded = true) contentUrl: String,
        @HeaderMap params: Map<String, String> = emptyMap(),
    ): Single<ContentCompilerResponse>

    @GET
    fun fetchContentPage(@Url url: String): Single<ContentCompilerResponse>
}
