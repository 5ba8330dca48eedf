package com.dravetec.core.utils

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Every call builds a new SimpleDateFormat because that class is not thread-safe, and this object
 * keeps no shared formatter.
 */
object TimeFormatter {

    /**
     * Formats the provided [date] into a human-readable relative date string.
     *
     * The function evaluates the [date] against the current date to produce a
     * human-readable string. It returns "Today, [Date]" if the [date] falls
     * within the current day, and "Tomorrow, [Date]" if the [date] is set to
     * the next day. For all other dates, it returns the plain formatted date.
     *
     * The date is formatted into the pattern "MMMM dd" (e.g., "October 10").
     *
     * @param date The [Date] object to be formatted.
     * @return A [String] representing the formatted date.
     */
    fun formatRelativeDate(date: Date): String {
        // Convert the provided date to a Calendar object for easy date manipulation and comparison
        val dateCalendar = Calendar.getInstance().apply { time = date }

        // Get the current date
        val currentCalendar = Calendar.getInstance()

        // Prepare a calendar object for the next day (used for comparison "Tomorrow")
        val nextDayCalendar = Calendar.getInstance().apply { add(Calendar.DATE, 1) }

        // Define the desired date format (e.g., October 10)
        val dateFormat = SimpleDateFormat("MMMM dd", Locale.US)

        // Days are compared by year and day-of-year in the default time zone. The next-day
        // calendar rolls over the year, so 31 December checked against 1 January of the next year
        // reads as "Tomorrow". Month names always come out in English because the format uses
        // Locale.US.
        return when {
            // Check if the provided date is today
            dateCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                dateCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR) -> {
                "Today, ${dateFormat.format(date)}"
            }

            // Check if the provided date is tomorrow
            dateCalendar.get(Calendar.YEAR) == nextDayCalendar.get(Calendar.YEAR) &&
                dateCalendar.get(Calendar.DAY_OF_YEAR) == nextDayCalendar.get(Calendar.DAY_OF_YEAR) -> {
                "Tomorrow, ${dateFormat.format(date)}"
            }

            // For all other dates, simply return the formatted date
            else -> {
                dateFormat.format(date)
            }
        }
    }

    /**
     * Returns the current time in seconds.
     * This value represents the number of seconds that have elapsed
     * since the Unix epoch time (00:00:00 UTC on 1 January 1970).
     *
     * @return The current time in seconds.
     */
    fun currentTimeSeconds(): Long {
        // Integer division truncates, so 1999 ms gives 1.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun parseDate(date: String, pattern: String): Date? {
        // Throws ParseException when the start of the text does not match the pattern. Characters
        // left after a successful match are ignored, and the default time zone applies.
        val sdf = SimpleDateFormat(pattern, Locale.US)
        return sdf.parse(date)
    }

    /**
     * Formats a UTC epoch time to a string in the given format.
     *
     * @param utcEpoch UTC epoch time in milliseconds.
     * @param format Format string for the output (e.g., "EEEE, MMMM d" for "Sunday, April 21").
     * @return Formatted date string.
     */
    fun formatUtcTime(utcEpoch: Long, format: String): String {
        // Month and day names follow the device locale while the clock is fixed to UTC, so an
        // epoch of 0 with "HH:mm" gives "00:00" on every device.
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date(utcEpoch))
    }

    /**
     * Formats a UTC epoch time to a string in the given format using the provided locale.
     *
     * @param utcEpoch UTC epoch time in milliseconds.
     * @param format Format string for the output (e.g., "MMM d, EE" for "Apr 3, Thu").
     * @param locale The locale to use for formatting.
     * @return Formatted date string.
     */
    fun formatTimeWithLocale(utcEpoch: Long, format: String, locale: Locale): String {
        // Unlike formatUtcTime, this uses the default time zone, so the same epoch can show a
        // different day on different devices.
        val sdf = SimpleDateFormat(format, locale)
        return sdf.format(Date(utcEpoch))
    }

    fun getDurationPattern(durationMillis: Long): String {
        // Both thresholds are strict: exactly 60000 ms already takes the minutes pattern.
        return if (durationMillis < TimeUnit.MINUTES.toMillis(1)) {
            "ss 'seconds'"
        } else if (durationMillis < TimeUnit.HOURS.toMillis(1)) {
            "mm 'minutes' ss 'seconds'"
        } else {
            "HH 'hours' mm 'minutes' ss 'seconds'"
        }
    }

    fun getClockPattern(durationMillis: Long): String {
        // Exactly 3600000 ms already switches to "HH:mm:ss".
        return if (durationMillis < TimeUnit.HOURS.toMillis(1)) "mm:ss" else "HH:mm:ss"
    }

    /**
     * Checks if two dates are in the same day.
     * @param date1 The first date to compare.
     * @param date2 The second date to compare.
     * @return true if both dates are in the same day, false otherwise.
     */
    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()

        // If either date is null the result is false, and that includes both being null.
        if (date1 != null && date2 != null) {
            calendar1.time = date1
            calendar2.time = date2

            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
        }
        return false
    }

    fun parseTimestampMillis(timeStamp: String, format: String): Long {
        try {
            // A parse failure returns 0, which callers cannot tell apart from the epoch itself.
            val date = SimpleDateFormat(format, Locale.getDefault()).parse(timeStamp)
            return date?.time ?: 0L
        } catch (e: ParseException) {
            e.printStackTrace()
            return 0L
        }
    }

    fun calculatePercentage(currentProgress: Long, totalLength: Long): Float {
        // Zero or negative inputs give 0. For example, 30 of 120 gives 25.0, and progress beyond
        // the total gives more than 100.
        if (currentProgress > 0 && totalLength > 0) {
            return (currentProgress / totalLength.toFloat()) * 100
        }
        return 0.0f
    }
}
