/*
 * Converts a cue-list response body into a map from each cue's start time in milliseconds to the
 * line that follows the cue's time range. The body is split on newlines and read in three-line
 * steps, skipping the first line. Each step is turned into a pair by parseCueLine, which parses
 * the start time with one of two UTC formats chosen by text length.
 */
package com.dravetec.data.remote.thumbnail

import android.annotation.SuppressLint
import com.dravetec.core.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Parses a WebVTT-style response into a map of cue start time (in ms) to the cue's thumbnail line.
 *
 * Cues are read in groups of three lines, for example:
 * 00:00:00.000 --> 01:16:20.000
 * thumbnail_0.jpg
 */
class CueMapConverter : Converter<ResponseBody, Map<@JvmSuppressWildcards Long, @JvmSuppressWildcards String>> {
    override fun convert(responseBody: ResponseBody): Map<Long, String> {
        return responseBody
            .use { it.string() }
            .run { split("\n") }
            .let { lines ->
                (1..lines.size - 3 step 3)
                    .map { parseCueLine(lines[it + 1], lines[it + 2]) }
            }
            .toMap()
    }

    private fun parseCueLine(
        line1: String,
        line2: String,
    ): Pair<Long, String> {
        val timeRange = line1.split(" --> ")
        // A line without exactly one " --> " throws here outside the try, so a single malformed
        // cue fails the whole conversion.
        require(timeRange.size == 2) { "Illegal line1: $line1" }

        val fromString = timeRange[0]
        // An unparsable start time is logged and treated as 0
        val fromTime = try {
            parseDate(fromString.trim())?.time ?: 0L
        } catch (e: Exception) {
            Logger.logWarning(this::class.java.simpleName, "Illegal line1: $line1")
            0L
        }

        val time = fromTime
        return time to line2
    }

    @SuppressLint("SimpleDateFormat")
    companion object {
        private val shortTimeFormat = SimpleDateFormat("mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        private val longTimeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        /**
         * SimpleDateFormat is not thread-safe, so both shared formatters are used under this lock.
         * Length picks the format: "01:16.500" (9 chars) gives 76500, and "00:00:05.000" (12
         * chars) gives 5000. UTC makes Date.time equal the offset in ms, and other lengths throw.
         */
        @Synchronized
        fun parseDate(timeText: String): Date? = when (timeText.length) {
            9 -> shortTimeFormat.parse(timeText)
            12 -> longTimeFormat.parse(timeText)
            else -> throw IllegalArgumentException("Illegal time format: $timeText")
        }
    }
}
