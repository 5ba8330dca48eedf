/*
 * Turns a color response into an Android color int: a non-empty hex string is parsed, and
 * otherwise the alpha, red, green and blue fields are packed with Color.argb.
 */
package com.dravetec.data.remote.mapping.styling

import android.graphics.Color
import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.core.utils.Logger
import com.dravetec.data.remote.model.styling.ColorResponse

internal class ColorMapper : Converter2<ColorResponse, Int> {
    // A non-empty hex value wins; otherwise the color is built from its ARGB components.
    override fun convertItem(response: ColorResponse): Int = response.hex?.takeIf { it.isNotEmpty() }?.let {
        try {
            Color.parseColor(it)
        } catch (ignored: IllegalArgumentException) {
            Logger.logWarning(ColorResponse::class.java.simpleName, "Unknown color '$response")
            // A malformed hex such as "#GG0000" gives TRANSPARENT. The ARGB fields are not tried,
            // because the elvis only catches a null or empty hex.
            Color.TRANSPARENT
        }
    } ?: Color.argb(response.alpha, response.red, response.green, response.blue)
}
