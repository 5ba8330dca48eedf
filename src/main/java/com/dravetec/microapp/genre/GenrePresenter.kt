package com.dravetec.microapp.genre

import android.graphics.Color
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager

class GenrePresenter(private val styling: StylingManager?) : StylingProvider {

    override val screenBackgroundColor: Int
        get() = styling?.getStyleColor(SCREEN_GENRE)?.backgroundColor ?: Color.TRANSPARENT

    companion object {
        private const val SCREEN_GENRE = "genre"
    }
}
