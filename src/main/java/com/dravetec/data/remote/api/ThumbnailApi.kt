package com.dravetec.data.remote.api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

/** The thumbnails document as plain text. */
interface ThumbnailApi {
    @GET
    fun fetchText(@Url url: String): Single<String>
}
