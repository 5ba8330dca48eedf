/*
 * Supplies the navigation screen's background colour from the navigation style of a StylingManager
 * that may be absent, falling back to transparent.
 */
package com.dravetec.microapp.navigation

import android.graphics.Color
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager

class NavigationPresenter(private val styling: StylingManager?) : StylingProvider {

    override val screenBackgroundColor: Int
        get() = styling?.getStyleColor(SCREEN_NAVIGATION)?.backgroundColor ?: Color.TRANSPARENT

    companion object {
        private const val SCREEN_NAVIGATION = "navigation"
    }
}
