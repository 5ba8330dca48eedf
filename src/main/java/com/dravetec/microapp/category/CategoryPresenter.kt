/*
 * Supplies the "category" screen's styling from an optional StylingManager; with none, the
 * background is transparent and titleStyle is null.
 */
package com.dravetec.microapp.category

import android.graphics.Color
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

class CategoryPresenter(private val styling: StylingManager?) : StylingProvider {

    /**
     * Also transparent when the manager has no color entry for "category".
     */
    override val screenBackgroundColor: Int
        get() = styling?.getStyleColor(SCREEN_CATEGORY)?.backgroundColor ?: Color.TRANSPARENT

    /** The style the "category" component entry names under "font_name", as details does. */
    val titleStyle: ButtonStyle?
        get() = styling?.getButtonStyle(styling.getStyleMap(SCREEN_CATEGORY)?.get("font_name"))

    companion object {
        private const val SCREEN_CATEGORY = "category"
    }
}
