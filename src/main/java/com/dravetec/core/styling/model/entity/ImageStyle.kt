package com.dravetec.core.styling.model.entity

import android.view.Gravity

/** Where an image or a text sits in its view, as a [Gravity] value. */
data class ImageStyle(val gravity: Int) {
    companion object {
        fun from(value: String?): ImageStyle? = when (value?.lowercase()) {
            "start", "left" -> ImageStyle(Gravity.START)
            "end", "right" -> ImageStyle(Gravity.END)
            "center" -> ImageStyle(Gravity.CENTER)
            "top" -> ImageStyle(Gravity.TOP)
            "bottom" -> ImageStyle(Gravity.BOTTOM)
            else -> null
        }
    }
}
