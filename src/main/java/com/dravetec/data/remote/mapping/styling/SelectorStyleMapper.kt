/*
 * Converts a selector style response into a BackgroundStyle with one ColorValue per interaction
 * state, each built by a StateMapper that shares the name-to-font-style table.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.data.remote.model.styling.SelectorStyleResponse

/**
 * fontStyles is the table StylesMapper builds from the named font styles.
 */
internal class SelectorStyleMapper(private val fontStyles: Map<String, ButtonStyle>) :
    Mapper<SelectorStyleResponse, BackgroundStyle>() {
    /**
     * The response's focusedState feeds focusState.
     */
    override fun fromDto(response: SelectorStyleResponse) = BackgroundStyle(
        normalState = StateMapper(fontStyles).convertNullable(response.normalState),
        focusState = StateMapper(fontStyles).convertNullable(response.focusedState),
        activeState = StateMapper(fontStyles).convertNullable(response.activeState),
        pressedState = StateMapper(fontStyles).convertNullable(response.pressedState),
    )
}
