/*
 * Maps layout key strings to CtaView styles, falling back to the details style.
 */
package com.dravetec.base.utils.enums

import com.dravetec.components.cta.CtaView.Style
import com.dravetec.components.cta.CtaView.Style.Details
import com.dravetec.components.cta.CtaView.Style.Live

enum class CtaLayoutType(
    val layoutKey: String,
    val layoutType: Style
) {
    CTA_DETAILS("action_hero_details", Details),
    CTA_LIVE("action_hero_live", Live),
    DEFAULT("action_hero_details", Details);

    companion object {
        /**
         * The first matching key wins, so "action_hero_details" resolves to CTA_DETAILS, not
         * DEFAULT; a null or unknown key gives DEFAULT.
         */
        fun fromKey(key: String?) = entries.firstOrNull { it.layoutKey == key } ?: DEFAULT
    }
}
