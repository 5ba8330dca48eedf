package com.dravetec.microapp.collection

import android.graphics.Color
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager

class CollectionStyling(
    private val styling: StylingManager?
) : StylingProvider {

    /**
     * Uses the home screen style. It is transparent when styling, the style or its background is
     * missing.
     */
    override val screenBackgroundColor: Int
        get() = styling?.getStyleColor(SCREEN_HOME)?.backgroundColor ?: Color.TRANSPARENT

    companion object {
        private const val SCREEN_HOME = "home"
    }
}
