/*
 * Builds a domain Channel from a joined channel row and its programs. A missing channel leaves the
 * id, name and logo null. The programs go through ProgramEntityMapper's convertNullableList.
 */
package com.dravetec.epg.data.local.mapping

import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.epg.data.db.entities.ChannelWithProgramsEntity
import com.dravetec.epg.domain.entities.Channel

internal class ChannelWithProgramsEntityMapper :
    Converter<ChannelWithProgramsEntity, Channel> {
    override fun ChannelWithProgramsEntity.convertItem(): Channel {
        return Channel(
            channelId = channel?.channelId?.toLong(),
            channelName = channel?.channelName,
            channelLogo = channel?.channelLogo,
            programs = ProgramEntityMapper().convertNullableList(programs)
        )
    }
}
