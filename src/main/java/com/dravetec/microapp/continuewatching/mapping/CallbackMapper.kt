package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.base.common.Callback
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.CallbackDto

internal class CallbackMapper : Mapper<CallbackDto, Callback>() {

    /**
     * The url, the callback's only field, is copied as it is.
     */
    override fun fromDto(dto: CallbackDto): Callback {
        return Callback(
            url = dto.url,
        )
    }
}
