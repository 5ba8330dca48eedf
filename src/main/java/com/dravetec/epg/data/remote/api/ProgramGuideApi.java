package com.dravetec.epg.data.remote.api;

import com.dravetec.data.remote.model.content_compiler.ContentCompilerResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProgramGuideApi {

    /**
     * The path is relative to the Retrofit base URL. A null from or to leaves that query parameter
     * out.
     */
    @GET("type/program-guide")
    Object fetchProgramGuide(
            @Query(("from")) String start,
            @Query("to") String end,
            Continuation<? super ContentCompilerResponse> continuation
    );

}
