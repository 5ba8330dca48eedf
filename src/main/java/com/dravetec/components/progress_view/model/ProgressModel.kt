package com.dravetec.components.progress_view.model

import com.dravetec.core.styling.model.entity.BackgroundStyle

/**
 * The stroke of a progress view, normally and while focused.
 */
data class ProgressModel(
    val strokeStyle: BackgroundStyle?,
    val strokeFocusStyle: BackgroundStyle? = null,
)
