/*
 * Maps direction text to a GradientDrawable orientation: "vertical" gives TOP_BOTTOM, while
 * "horizontal" or any other text, including "Vertical" (matching is case-sensitive), gives
 * LEFT_RIGHT.
 */
package com.dravetec.data.remote.mapping.styling

import android.graphics.drawable.GradientDrawable
import com.dravetec.core.mapping.Mapper

internal class OrientationMapper : Mapper<String, GradientDrawable.Orientation>() {
    override fun fromDto(response: String) = when (response) {
        "horizontal" -> GradientDrawable.Orientation.LEFT_RIGHT
        "vertical" -> GradientDrawable.Orientation.TOP_BOTTOM
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }

    companion object
}
