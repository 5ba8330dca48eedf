/*
 * Converts a Program into a LiveProgram, copying its text fields and turning the start and end
 * dates from seconds into milliseconds.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.epg.domain.entities.Program
import com.dravetec.microapp.video_player.model.LiveProgram
import java.util.concurrent.TimeUnit

class LiveProgramDataMapper : Mapper<Program, LiveProgram>() {
    override fun Program.fromDto(): LiveProgram =
        LiveProgram(
            startTime = TimeUnit.SECONDS.toMillis(startDate ?: 0L),
            endTime = TimeUnit.SECONDS.toMillis(endDate ?: 0L),
            title = programTitle,
            subtitle = programShowTitle2,
            genre = programGenre,
            episodeNumber = programEpisodeNumber,
        )
}
