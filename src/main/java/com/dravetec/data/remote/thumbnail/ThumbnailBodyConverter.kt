/*
 * Returns the text captured between the first bc:thumbnailURL opening and closing tags in a
 * response body. It throws when the tag pair is absent.
 */
package com.dravetec.data.remote.thumbnail

import okhttp3.ResponseBody
import retrofit2.Converter
import java.util.regex.Pattern

class ThumbnailBodyConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody): String {
        return value.use {
            val matcher = PATTERN.matcher(it.string())
            if (matcher.find()) {
                return@use matcher.group(1) ?: throw Exception("Invalid data")
            } else {
                throw Exception("Invalid data")
            }
        }
    }

    companion object {
        /**
         * The group between the tags is greedy, so a body with several tags on one line captures
         * up to the last closing tag.
         */
        val PATTERN: Pattern = Pattern.compile("<bc:thumbnailURL.*>(.*)<\\/bc:thumbnailURL>")
    }
}
