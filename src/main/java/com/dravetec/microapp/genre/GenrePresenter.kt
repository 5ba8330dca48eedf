/*
 * Reads the genre screen's styling from a StylingManager that may be absent. The background colour
 * comes from the genre style and falls back to transparent. The title's button style is looked up
 * through the style map's font_name entry and is null when there is no styling.
 */
package com.dravetec.microapp.genre

import android.graphics.Color
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

class GenrePresenter(private val styling: StylingManager?) : StylingProvider {

    override val screenBackgroundColor: Int
        get() = styling?.getStyleColor(SCREEN_GENRE)?.backgroundColor ?: Color.TRANSPARENT

    /** The style the "genre" component entry names under "font_name", as category does. */
    val titleStyle: ButtonStyle?
        get() = styling?.getButtonStyle(styling.getStyleMap(SCREEN_GENRE)?.get("font_name"))

    companion object {
        private const val SCREEN_GENRE = "genre"
    }
}
