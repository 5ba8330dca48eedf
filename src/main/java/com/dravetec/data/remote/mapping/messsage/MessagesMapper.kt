package com.dravetec.data.remote.mapping.messsage

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesResponse

/**
 * The texts of both files, and the error descriptions of the primary file by their numeric code;
 * a code that is not a number is left out.
 */
class MessagesMapper : Mapper<MessagesResponse, Messages>() {
    override fun fromDto(dto: MessagesResponse) = Messages(
        primary = dto.primary.messages.orEmpty(),
        secondary = dto.secondary.messages.orEmpty(),
        errors = dto.primary.errors?.mapNotNull { (code, error) -> code.toIntOrNull()?.let { it to error } }?.toMap(),
    )
}
