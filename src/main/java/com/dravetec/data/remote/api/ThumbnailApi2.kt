package com.dravetec.data.remote.api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

/** A WebVTT file read as a map of cue start times to their text. */
interface ThumbnailApi2 {
    @GET
    fun getLabelMap(@Url url: String): Single<Map<Long, String>>
}
