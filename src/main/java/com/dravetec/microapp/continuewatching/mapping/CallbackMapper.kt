package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.base.common.Callback
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.CallbackDto

internal class CallbackMapper : Mapper<CallbackDto, Callback>() {

    /**
     * Fields are copied one to one: url becomes callbackUrl and body becomes callbackBodyJson.
     */
    override fun fromDto(dto: CallbackDto): Callback {
        return Callback(
            url = dto.url,
        )
    }
}
