/*
 * Checks TimeFormatter.formatRelativeDate against SimpleDateFormat in the US locale with pattern
 * MMMM dd, for dates counted from the current day.
 */
package com.dravetec.core.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class TimeFormatterTest {
    private fun daysFromNow(days: Int) = Calendar.getInstance().apply { add(Calendar.DATE, days) }.time

    @Test
    fun relativeDateNamesTodayAndTomorrowOnly() {
        val format = SimpleDateFormat("MMMM dd", Locale.US)
        val today = daysFromNow(0)
        val tomorrow = daysFromNow(1)
        // Three days ahead gets only the month and day, while today and tomorrow carry a Today, or
        // Tomorrow, prefix.
        val later = daysFromNow(3)
        assertEquals("Today, ${format.format(today)}", TimeFormatter.formatRelativeDate(today))
        assertEquals("Tomorrow, ${format.format(tomorrow)}", TimeFormatter.formatRelativeDate(tomorrow))
        assertEquals(format.format(later), TimeFormatter.formatRelativeDate(later))
    }
}
