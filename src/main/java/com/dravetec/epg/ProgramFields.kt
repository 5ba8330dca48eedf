package com.dravetec.epg

import com.dravetec.epg.domain.entities.Program

/** The EpgProgram names the manager reads. */
internal val Program.programShowTitle2: String? get() = programShowTitle

internal val Program.programEpisodeNumber: String? get() = programSNumberENumber
