package com.dravetec.components.card.model

/**
 * The action a card asks of its screen when clicked.
 */
enum class ActionType {
    OPEN,
    PLAY,
    DELETE,
}
