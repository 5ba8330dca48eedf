/*
 * A Retrofit converter factory that parses every response body with a new CueMapConverter,
 * whatever the declared type. Its clients must declare only Map<Long, String> results.
 */
package com.dravetec.data.remote.thumbnail

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class ThumbnailMapConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, Map<Long, @JvmSuppressWildcards String>> {
        return CueMapConverter()
    }

    companion object {
        /**
         * A new factory is returned on each call. Every converter it creates shares
         * CueMapConverter's synchronized date formatters.
         */
        fun create(): ThumbnailMapConverterFactory {
            return ThumbnailMapConverterFactory()
        }
    }
}
