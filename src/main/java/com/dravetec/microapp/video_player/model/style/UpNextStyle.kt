package com.dravetec.microapp.video_player.model.style

import com.dravetec.core.styling.StylingManager

/** The up-next styles: the minimized player's container colours, focused and not. */
data class UpNextStyle(
    val minimizedPlayerContainerBackgroundStyle: ContainerBackgroundStyle?,
) {
    data class ContainerBackgroundStyle(val focusedColor: ColorValue?, val unfocusedColor: ColorValue?)

    /** An ARGB colour. */
    data class ColorValue(val value: Long?)

    companion object {
        private const val CONTAINER_FOCUSED = "minimized_player_container_focused"
        private const val CONTAINER_UNFOCUSED = "minimized_player_container_unfocused"

        /** Null only when componentKey has no style map; the colours come from its style colours. */
        fun getStyleOrNull(componentKey: String, stylingManager: StylingManager): UpNextStyle? =
            stylingManager.getStyleMap(componentKey)?.let { styleMap ->
                fun color(key: String) = stylingManager.getStyleColor(styleMap[key])?.backgroundColor?.let { ColorValue(it.toLong()) }
                UpNextStyle(ContainerBackgroundStyle(color(CONTAINER_FOCUSED), color(CONTAINER_UNFOCUSED)))
            }
    }
}
