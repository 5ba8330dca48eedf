/*
 * Supplies the collection screen's background color and title button style from the styling
 * manager's home entry.
 */
package com.dravetec.microapp.collection

import android.graphics.Color
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

class CollectionStyling(
    private val styling: StylingManager?
) : StylingProvider {

    /**
     * Falls back to transparent when the styling manager or its home style is null.
     */
    override val screenBackgroundColor: Int
        get() = styling?.getStyleColor(SCREEN_HOME)?.backgroundColor ?: Color.TRANSPARENT

    /** The style the "home" component entry names under "font_name", as category does. */
    val titleStyle: ButtonStyle?
        get() = styling?.getButtonStyle(styling.getStyleMap(SCREEN_HOME)?.get("font_name"))

    companion object {
        private const val SCREEN_HOME = "home"
    }
}
