/*
 * Maps a stored program row to the domain Program. Its epoch-second start and end become 12-hour
 * clock strings, which also fill the %start-time% and %end-time% placeholders of its speech text.
 * The formatted strings travel through the mapper's own startTime and endTime fields: convertItem
 * sets them, through formatTimeRange or by clearing them, before it builds the Program that reads
 * them.
 */
package com.dravetec.epg.data.local.mapping

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.utils.TimeFormatter
import com.dravetec.epg.data.db.entities.ProgramEntity
import com.dravetec.epg.domain.entities.Program
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class ProgramEntityMapper : Converter<ProgramEntity, Program> {

    override fun ProgramEntity.convertItem(): Program {
        if (startDateTime != null && endDateTime != null) {
            formatTimeRange(startDateTime, endDateTime)
        } else {
            // Clearing here keeps the previous program's times from carrying into a row that lacks
            // a start or end.
            this@ProgramEntityMapper.startTime = null
            this@ProgramEntityMapper.endTime = null
        }
        return Program(
            programId = programId,
            channelId = channelParentDbId,
            startDate = startDateTime,
            endDate = endDateTime,
            posterUrl = programPosterUrl,
            programTitle = programTitle,
            programShowTitle = programShowTitle,
            programGenre = programGenre,
            programSNumberENumber = programSNumberENumber,
            tvContentRating = tvContentRating,
            ttsSpeechText = ttsSpeechText?.replace(
                "%start-time%",
                this@ProgramEntityMapper.startTime.toString()
            )?.replace(
                "%end-time%",
                this@ProgramEntityMapper.endTime.toString()
            ),
            formattedStartDate = this@ProgramEntityMapper.startTime,
            formattedEndDate = this@ProgramEntityMapper.endTime
        )
    }

    /**
     * Written only by convertItem's branches and read back right after, within the same call.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    // The start time omits am/pm when both ends of the range share it; the end time always shows it.
    private fun formatTimeRange(startTime: Long, endTime: Long) {
        val currentLocale = Locale.getDefault()
        // Stored times are epoch seconds, so 1,700,000,000 s becomes 1,700,000,000,000 ms.
        val start = TimeUnit.SECONDS.toMillis(startTime)
        val end = TimeUnit.SECONDS.toMillis(endTime)
        val startAmPm = TimeFormatter.formatTimeWithLocale(
            start,
            "a",
            currentLocale
        )
        val endAmPm = TimeFormatter.formatTimeWithLocale(
            end,
            "a",
            currentLocale
        )

        // For 1:00 pm to 2:30 pm the markers match, giving "01:00" and "02:30 pm". For 11:30 am to
        // 12:30 pm they differ, giving "11:30 am" and "12:30 pm".
        val pattern = if (startAmPm == endAmPm) {
            HR_12_TIME_FORMAT
        } else {
            "hh:mm a"
        }
        // Lowercasing puts the marker in the "pm" form used in the text.
        this.startTime = TimeFormatter.formatTimeWithLocale(start, pattern, currentLocale).lowercase()
        this.endTime =
            TimeFormatter.formatTimeWithLocale(end, "hh:mm a", currentLocale).lowercase()
    }
    companion object {
        private const val HR_12_TIME_FORMAT = "hh:mm"
    }

}
