/*
 * Converts dp to rounded pixels; 10 dp at density 2.625 gives 26.
 */
package com.dravetec.components.text.utils

import android.content.Context
import kotlin.math.roundToInt

object DimensionUtils {
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
