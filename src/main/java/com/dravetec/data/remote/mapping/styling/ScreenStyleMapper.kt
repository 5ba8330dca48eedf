/*
 * Converts a screen style response into a ScreenStyle: the background color goes through
 * ColorMapper, both gravities and the subtitle alignment go through ImageStyle.from, and the text
 * and dimension fields are copied directly.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.ImageStyle
import com.dravetec.core.styling.model.entity.ScreenStyle
import com.dravetec.data.remote.model.styling.ScreenStyleResponse

internal class ScreenStyleMapper : Mapper<ScreenStyleResponse, ScreenStyle>() {
    /**
     * Some names differ between the two types: screenDimens becomes screenDimensions and
     * leftColumnPercent becomes leftColumnWidthPercentage, so keep these pairs matched when
     * renaming either side.
     */
    override fun fromDto(response: ScreenStyleResponse) = ScreenStyle(
        background = ColorMapper().convertNullable(response.background),
        title = response.title,
        subtitle = response.subtitle,
        emptyMessage = response.emptyMessage,
        emptyDescription = response.emptyDescription,
        titleGravity = ImageStyle.from(response.titleGravity),
        subtitleGravity = ImageStyle.from(response.subtitleGravity),
        subtitleAlignment = ImageStyle.from(response.subtitleAlignment),
        titleDimens = response.titleDimens,
        titleExtraDimens = response.titleExtraDimens,
        screenDimensions = response.screenDimens,
        listDimens = response.listDimens,
        containerDimens = response.containerDimens,
        leftColumnWidthPercentage = response.leftColumnPercent,
        horizontalBarDimens = response.horizontalBarDimens
    )
}
