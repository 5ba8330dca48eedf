/*
 * A Retrofit converter factory that returns a ThumbnailBodyConverter for every response type,
 * ignoring type and annotations.
 */
package com.dravetec.data.remote.thumbnail

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class ThumbnailConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, String> {
        return ThumbnailBodyConverter()
    }

    companion object {
        /**
         * This plain constructor call matches Retrofit's Factory.create() naming, so callers
         * register it the same way as other converter factories.
         */
        fun create(): ThumbnailConverterFactory {
            return ThumbnailConverterFactory()
        }
    }
}
