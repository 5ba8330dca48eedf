/*
 * Adapts three injected use cases to the EpgDataManager API. Each method builds a params object
 * from its arguments, invokes the matching use case and unwraps the outcome with getOrNull, then
 * copies the domain Program or Channel field by field into EpgProgram or EpgChannel. A failure
 * returned by a use case is not passed on as an error; it becomes a model whose fields are all
 * null. The class holds no state beyond the use cases, so its methods can be called in any order.
 */
package com.dravetec.epg

import com.dravetec.core.epg.EpgChannel
import com.dravetec.core.epg.EpgProgram
import com.dravetec.core.epg.EpgDataManager
import com.dravetec.epg.domain.entities.Channel
import com.dravetec.epg.domain.entities.Program
import com.dravetec.epg.domain.usecase.GetChannelWithProgramsUseCase
import com.dravetec.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.epg.domain.usecase.GetProgramDataUseCase
import com.dravetec.epg.domain.usecase.base.UseCase

/**
 * Implementation of [EpgDataManager], mapping domain data into EPG-facing models.
 */
internal class EpgDataManagerImpl(
    private val getProgramDataUseCase: UseCase<Program, GetProgramDataUseCase.ProgramDataParams>,
    private val getNextProgramDataUseCase: UseCase<Program, GetNextProgramDataUseCase.Params>,
    private val getChannelWithProgramsUseCase: UseCase<Channel, GetChannelWithProgramsUseCase.Params>
) : EpgDataManager {

    override suspend fun getProgramData(
        channelShortName: String,
        currentDateTime: Long
    ): EpgProgram {
        // getOrNull turns a failed result into null, so any failure collapses into the same case
        // as having no data.
        val programData = getProgramDataUseCase(
            GetProgramDataUseCase.ProgramDataParams(channelShortName, currentDateTime)
        ).getOrNull()

        // Every field uses a safe call, so a null programData still yields a non-null EpgProgram
        // with all thirteen fields null; callers must test fields such as programId rather than
        // the object itself.
        return EpgProgram(
            programShowTitle = programData?.programShowTitle,
            programId = programData?.programId,
            startDate = programData?.startDate,
            endDate = programData?.endDate,
            posterUrl = programData?.posterUrl,
            programTitle = programData?.programTitle,
            programShowTitle2 = programData?.programShowTitle2,
            programGenre = programData?.programGenre,
            programEpisodeNumber = programData?.programEpisodeNumber,
            tvContentRating = programData?.tvContentRating,
            ttsSpeechText = programData?.ttsSpeechText,
            formattedStartDate = programData?.formattedStartDate,
            formattedEndDate = programData?.formattedEndDate
        )
    }

    override suspend fun getChannelData(channelShortName: String): EpgChannel {
        val channel = getChannelWithProgramsUseCase(
            GetChannelWithProgramsUseCase.Params(channelShortName)
        ).getOrNull()

        // A null channel, null programs and an empty list all end as null, so callers never see an
        // empty list: zero programs give programs = null, while three programs give three
        // EpgPrograms in the same order.
        val programs = channel?.programs?.takeIf { it.isNotEmpty() }?.map { program ->
            EpgProgram(
                programShowTitle = program.programShowTitle,
                programId = program.programId,
                startDate = program.startDate,
                endDate = program.endDate,
                posterUrl = program.posterUrl,
                programTitle = program.programTitle,
                programShowTitle2 = program.programShowTitle2,
                programGenre = program.programGenre,
                programEpisodeNumber = program.programEpisodeNumber,
                tvContentRating = program.tvContentRating,
                ttsSpeechText = program.ttsSpeechText,
                formattedStartDate = program.formattedStartDate,
                formattedEndDate = program.formattedEndDate
            )
        }

        // The EpgChannel is always returned; when the lookup failed, its id, name, logo and
        // programs are all null.
        return EpgChannel(
            channelId = channel?.channelId,
            channelName = channel?.channelName,
            channelLogo = channel?.channelLogo,
            programs = programs
        )
    }

    override suspend fun getNextProgramData(
        channelShortName: String,
        currentDateTime: Long,
        currentProgramEndDateTime: Long
    ): EpgProgram {
        // Named arguments guard the two Long timestamps, since swapping them would still compile.
        val params = GetNextProgramDataUseCase.Params(
            channelShortName = channelShortName,
            currentDateTime = currentDateTime,
            currentProgramEndDateTime = currentProgramEndDateTime
        )
        // As in getProgramData, a failed lookup becomes null and produces an all-null EpgProgram
        // below.
        val programData = getNextProgramDataUseCase(params).getOrNull()

        return EpgProgram(
            programShowTitle = programData?.programShowTitle,
            programId = programData?.programId,
            startDate = programData?.startDate,
            endDate = programData?.endDate,
            posterUrl = programData?.posterUrl,
            programTitle = programData?.programTitle,
            programShowTitle2 = programData?.programShowTitle2,
            programGenre = programData?.programGenre,
            programEpisodeNumber = programData?.programEpisodeNumber,
            tvContentRating = programData?.tvContentRating,
            ttsSpeechText = programData?.ttsSpeechText,
            formattedStartDate = programData?.formattedStartDate,
            formattedEndDate = programData?.formattedEndDate
        )
    }
}
