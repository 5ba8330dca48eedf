package com.dravetec.components.sections_bar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The bar of section names of a page.
 */
class SectionsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
