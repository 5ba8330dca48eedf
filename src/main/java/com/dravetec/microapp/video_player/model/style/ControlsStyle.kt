/*
 * Builds the video player's controls styling from the style map that StylingManager returns for a
 * component key. The private constants are the map keys to read. Entries for the buttons, menu
 * item, play button, ad timer and ad controls buttons are kept as raw strings. Every other entry
 * is resolved by the manager into a ButtonStyle, BackgroundStyle or LogoDimens.
 */
package com.dravetec.microapp.video_player.model.style

import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.LogoDimens

/**
 * Every field is nullable. A raw-string field is null when its map entry is absent. A resolved
 * field holds whatever the manager's getter returns for the entry, and that entry may be null.
 */
data class ControlsStyle(
    val controlsButtonsStyleKey: String?,
    val controlsMenuItemStyleKey: String?,
    val controlsMenuBackgroundStyle: BackgroundStyle?,
    val controlsMenuHeaderStyle: ButtonStyle?,
    val videoLabelStyle: ButtonStyle?,
    val showTitleStyle: ButtonStyle?,
    val episodeTitleStyle: ButtonStyle?,
    val durationTextStyle: ButtonStyle?,
    val durationBarStyle: BackgroundStyle?,
    val playButton: String?,
    val controlsMenuIconKey: BackgroundStyle?,
    val listHintTextStyle: ButtonStyle?,
    val durationBarPadding: LogoDimens?,
    val adTimerStyleKey: String?,
    val adControlsButtonsKey: String?
) {
    companion object {
        private const val CONTROLS_BUTTONS_KEY = "controls_buttons_key"
        private const val CONTROLS_MENU_ITEM_KEY = "controls_menu_item_key"
        private const val CONTROLS_MENU_HEADER = "controls_menu_header"
        private const val CONTROLS_MENU_BACKGROUND = "controls_menu_background"
        private const val VIDEO_LABEL = "video_label"
        private const val SHOW_TITLE = "show_title"
        private const val EPISODE_TITLE = "episode_title"
        private const val DURATION_TEXT = "duration_text"
        private const val DURATION_BAR = "duration_bar"
        private const val PLAY_BUTTON = "play_button"
        /**
         * The map key here is "player_controls_menu_icon", which does not match the constant's
         * name. The field it fills, controlsMenuIconKey, holds a resolved BackgroundStyle rather
         * than a key string.
         */
        private const val CONTROLS_MENU_ICON_KEY = "player_controls_menu_icon"
        private const val LIST_HINT_TEXT = "list_hint_text"
        private const val DURATION_BAR_PADDING = "duration_bar_padding"
        private const val AD_TIMER_KEY = "ad_timer_key"
        private const val AD_CONTROLS_BUTTON_KEY = "ad_controls_buttons_key"

        /**
         * Returns null only when getStyleMap gives null for componentKey. Otherwise it always
         * returns an instance, even if every field is null. For example, a map holding only
         * "play_button" to "x" yields playButton "x" and null for the other raw-string fields.
         */
        fun getStyleOrNull(componentKey: String, stylingManager: StylingManager): ControlsStyle? =
            stylingManager.getStyleMap(componentKey)?.let { styleMap ->
                ControlsStyle(
                    controlsButtonsStyleKey = styleMap[CONTROLS_BUTTONS_KEY],
                    controlsMenuItemStyleKey = styleMap[CONTROLS_MENU_ITEM_KEY],
                    controlsMenuHeaderStyle = stylingManager.getButtonStyle(styleMap[CONTROLS_MENU_HEADER]),
                    controlsMenuBackgroundStyle = stylingManager.getBackgroundStyle(styleMap[CONTROLS_MENU_BACKGROUND]),
                    videoLabelStyle = stylingManager.getButtonStyle(styleMap[VIDEO_LABEL]),
                    showTitleStyle = stylingManager.getButtonStyle(styleMap[SHOW_TITLE]),
                    episodeTitleStyle = stylingManager.getButtonStyle(styleMap[EPISODE_TITLE]),
                    durationTextStyle = stylingManager.getButtonStyle(styleMap[DURATION_TEXT]),
                    durationBarStyle = stylingManager.getBackgroundStyle(styleMap[DURATION_BAR]),
                    playButton = styleMap[PLAY_BUTTON],
                    controlsMenuIconKey = stylingManager.getBackgroundStyle(styleMap[CONTROLS_MENU_ICON_KEY]),
                    listHintTextStyle = stylingManager.getButtonStyle(styleMap[LIST_HINT_TEXT]),
                    durationBarPadding = stylingManager.getLogoDimens(styleMap[DURATION_BAR_PADDING]),
                    adTimerStyleKey = styleMap[AD_TIMER_KEY],
                    adControlsButtonsKey = styleMap[AD_CONTROLS_BUTTON_KEY]
                )
            }
    }
}
