package com.dravetec.core.styling.model.entity

/** A selector: the look of a view in each of its states. */
data class BackgroundStyle(
    val normalState: ColorValue? = null,
    val focusState: ColorValue? = null,
    val activeState: ColorValue? = null,
    val pressedState: ColorValue? = null,
)
