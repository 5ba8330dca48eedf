/*
 * Copies a font style response into a ButtonStyle, passing most fields through unchanged and
 * converting the font and font color with their own mappers.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.data.remote.model.styling.FontStyleResponse

internal class FontStyleMapper : Mapper<FontStyleResponse, ButtonStyle>() {
    /**
     * styleName is copied as it stands, and StylesMapper later keys font styles by it, dropping
     * any that lack one.
     */
    override fun fromDto(response: FontStyleResponse) = ButtonStyle(
        styleName = response.styleName,
        lineHeight = response.lineHeight,
        case = response.case,
        font = FontMapper().convert(response.font),
        fontColor = ColorMapper().convert(response.fontColor),
        letterSpacing = response.letterSpacing,
        lineSpacingMultiplier = response.lineSpacingMultiplier,
        maxLines = response.maxLines
    )
}
