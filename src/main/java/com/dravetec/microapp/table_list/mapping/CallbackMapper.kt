/*
 * Copies each field of a CallbackDto one-to-one into a Callback, with no defaults or conversion
 * applied.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.Callback
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.CallbackDto

public class CallbackMapper : Mapper<CallbackDto, Callback>() {
    override fun CallbackDto.fromDto(): Callback =
        Callback(
            text = text,
            url = url,
            type = type,
            payload = payload,
            metadata = metadata
        )
}
