/*
 * Converts a list of stored channel-with-programs rows into domain channels by passing it to the
 * convertList of a new ChannelWithProgramsEntityMapper.
 */
package com.dravetec.epg.data.local.mapping

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity
import com.dravetec.epg.domain.entities.Channel

internal class ChannelListMapper :
    Converter<List<ChannelWithProgramsEntity>, List<Channel>?> {
    override fun List<ChannelWithProgramsEntity>.convertItem(): List<Channel>? {
        return ChannelWithProgramsEntityMapper().convertList(this)
    }
}
