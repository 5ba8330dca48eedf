package com.dravetec.microapp.details

import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle

/**
 * Style provider for the details feature.
 *
 * This class is responsible for providing styling-related information specific to the details screen.
 * It implements [StylingProvider] and uses a [StylingManager] instance to access and manage styles.
 *
 * @property styling The [StylingManager] used to retrieve style information.
 */
class DetailsStyleProvider(private val styling: StylingManager?) : StylingProvider {

    /**
     * DETAILS keys the screen colour; CTA is the tag set on CTA views.
     */
    companion object {
        const val DETAILS = "details"
        const val CTA = "cta"
    }

    fun getFontForTag(tag: String): ButtonStyle? {
        // The component style's "font_name" entry names a button style. A missing manager or entry
        // gives null.
        val fontName = styling?.getStyleMap(tag)?.get("font_name")
        return styling?.getButtonStyle(fontName)
    }

    override val screenBackgroundColor: Int
        // Falls back to 0, a fully transparent colour int.
        get() = styling?.getStyleColor(DETAILS)?.color ?: 0
}
