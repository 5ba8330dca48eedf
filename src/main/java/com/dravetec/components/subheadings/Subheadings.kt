/*
 * Builds each row as one styled string. setup hides the whole view for a null model. show keeps
 * only the badges with text, joins them with " | " dividers tinted by the divider style's normal
 * background colour, and hides a row left with no text.
 */
package com.dravetec.components.subheadings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.Text
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle

/**
 * Two rows of subheading texts, e.g. "TV-14 | Drama" over "45m". The divider style colours the
 * bar between two texts of a row.
 */
class Subheadings @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val primary = Text(context).also { addView(it) }
    private val secondary = Text(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    fun setup(
        model: SubheadingsModel?,
        style: ButtonStyle?,
        labelStyle: ButtonStyle?,
        dividerStyle: BackgroundStyle?,
    ) {
        // A null model still goes through show for both rows, which then get empty text and are
        // hidden.
        visibility = if (model == null) GONE else VISIBLE
        show(primary, model?.primarySubheading, style, dividerStyle)
        show(secondary, model?.secondarySubheading, labelStyle, dividerStyle)
    }

    private fun show(row: Text, badges: List<BadgeModel>?, style: ButtonStyle?, dividerStyle: BackgroundStyle?) {
        // Badges without text are dropped before joining, so they leave no empty slot or doubled
        // divider.
        val texts = badges?.mapNotNull { it.text?.text }.orEmpty()
        row.visibility = if (texts.isEmpty()) GONE else VISIBLE
        row.applyStyle(style)
        val divider = dividerStyle?.normalState?.backgroundColor
        val joined = android.text.SpannableStringBuilder()
        texts.forEachIndexed { index, text ->
            if (index > 0) {
                // Only the divider is tinted: "TV-14" and "Drama" give "TV-14 | Drama" with the
                // colour on positions 5 to 8.
                val start = joined.length
                joined.append(DIVIDER)
                divider?.let {
                    joined.setSpan(android.text.style.ForegroundColorSpan(it), start, joined.length, 0)
                }
            }
            joined.append(text)
        }
        row.text = joined
    }

    private companion object {
        const val DIVIDER = " | "
    }
}
