/*
 * Pairs a stored channel with its programs; either side may be null.
 */
package com.dravetec.epg.data.db.entities

data class ChannelWithProgramsEntity(
    val channel: ChannelEntity?,
    val programs: List<ProgramEntity>?
)
