package com.dravetec.components.card.model

/**
 * What a click on a card does.
 */
enum class ClickType {
    NAVIGATE,
    PLAY,
}
