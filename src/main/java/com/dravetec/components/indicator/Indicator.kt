package com.dravetec.components.indicator

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The position marker under a paged list.
 */
class Indicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
