/*
 * Reduces a font reply to its name, and a null name stays null.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.styling.FontResponse

/** A font by its name. */
internal class FontMapper : Mapper<FontResponse, String?>() {
    override fun fromDto(dto: FontResponse) = dto.name
}
