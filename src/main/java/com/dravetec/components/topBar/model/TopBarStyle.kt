/*
 * Builds a top bar style from the string-keyed style map that StylingManager returns for a
 * component key. Three entries are resolved through StylingManager into background, sign-in button
 * and logo dimension styles, while the action button key is kept as raw text.
 */
package com.dravetec.components.topBar.model

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.LogoDimens

data class TopBarStyle(
    val background: BackgroundStyle?,
    val signInActionButton: ButtonStyle?,
    val actionButtonKey: String?,
    val logoDimens: LogoDimens?,
) {
    companion object StyleFactory {
        /**
         * Returns null when no style map exists for componentKey. Otherwise a missing entry gives
         * a null actionButtonKey, or passes null to the matching StylingManager getter.
         */
        fun loadStyle(
            componentKey: String,
            stylingManager: StylingManager,
        ): TopBarStyle? =
            stylingManager.getStyleMap(componentKey)?.let { map ->
                TopBarStyle(
                    stylingManager.getBackgroundStyle(map[Keys.TOP_BAR_BACKGROUND]),
                    stylingManager.getButtonStyle(map[Keys.SIGN_IN_ACTION_BUTTON]),
                    map[Keys.ACTION_BUTTON_KEY],
                    stylingManager.getLogoDimens(map[Keys.TOP_BAR_LOGO_DIMENS])
                )
            }

        /**
         * Map keys read by loadStyle; lookups match only these exact strings.
         */
        private object Keys {
            const val TOP_BAR_BACKGROUND = "top_bar_background"
            const val SIGN_IN_ACTION_BUTTON = "sign_in_action_button"
            const val ACTION_BUTTON_KEY = "action_button_key"
            const val TOP_BAR_LOGO_DIMENS = "top_bar_logo_dimens"
        }
    }
}
