/*
 * Converts the response for one interaction state into a ColorValue, looking up its font style by
 * name and sending its colors, gradient and shadow through their own mappers.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.ColorValue
import com.dravetec.data.remote.model.styling.StateResponse

internal class StateMapper(private val fontStyles: Map<String, ButtonStyle>) :
    Converter2<StateResponse, ColorValue> {
    /**
     * text is a key into fontStyles, not display text: with text "body", the style stored under
     * "body" is used, and a null or unknown key leaves fontStyle null. The stroke, icon and
     * background colors are read from a nested color, so a missing wrapper gives a null input.
     */
    override fun convertItem(response: StateResponse) = ColorValue(
        type = response.type,
        fontStyle = response.text?.let { fontStyles[it] },
        strokeWidth = response.strokeWidth,
        strokeColor = ColorMapper().convertNullable(response.strokeColor?.color),
        layerInset = response.layerInset,
        cornerRadius = response.cornerRadius,
        cornerLeftTop = response.cornerLeftTop,
        cornerRightTop = response.cornerRightTop,
        cornerRightBottom = response.cornerRightBottom,
        cornerLeftBottom = response.cornerLeftBottom,
        shape = response.shape,
        iconColor = ColorMapper().convertNullable(response.icon?.color),
        backgroundColor = ColorMapper().convertNullable(response.background?.color),
        gradient = GradientMapper().convertNullable(response.gradient),
        shadow = ShadowMapper().convertNullable(response.shadow)
    )
}
