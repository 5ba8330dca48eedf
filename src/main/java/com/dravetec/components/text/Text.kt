package com.dravetec.components.text

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.dravetec.core.styling.model.entity.ButtonStyle

/**
 * A text view that takes its look from a text style of the styles file.
 */
open class Text @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Applies each field the style has and keeps the current value of each it lacks; a null style
     * changes nothing. case "uppercase" shows the text in capitals.
     */
    fun applyStyle(style: ButtonStyle?) {
        style ?: return
        style.font?.let { typeface = Typeface.create(it, Typeface.NORMAL) }
        style.fontColor?.let { setTextColor(it) }
        style.lineHeight?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        style.letterSpacing?.let { letterSpacing = it }
        style.lineSpacingMultiplier?.let { setLineSpacing(0f, it) }
        style.maxLines?.let {
            maxLines = it
            ellipsize = TextUtils.TruncateAt.END
        }
        style.case?.let { isAllCaps = it.equals("uppercase", ignoreCase = true) }
    }
}
