/*
 * Koin definition that creates a new LiveProgramDataMapper each time it runs, typed as a Mapper
 * from EPG Program entities to the player's LiveProgram model.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.mapping.Mapper
import com.dravetec.epg.domain.entities.Program
import com.dravetec.microapp.video_player.mapping.LiveProgramDataMapper
import com.dravetec.microapp.video_player.model.LiveProgram
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val LiveProgramMapperDefinition: Scope.(ParametersHolder) -> Mapper<Program, LiveProgram> = {
    LiveProgramDataMapper()
}
