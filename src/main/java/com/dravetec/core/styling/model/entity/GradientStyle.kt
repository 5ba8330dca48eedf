/*
 * Holds optional start, center and end Int values and a GradientDrawable orientation.
 */
package com.dravetec.core.styling.model.entity

import android.graphics.drawable.GradientDrawable

data class GradientStyle(
    val start: Int? = null,
    val center: Int? = null,
    val end: Int? = null,
    val direction: GradientDrawable.Orientation? = null,
)
