package com.dravetec.components.card.mobile

/**
 * Reports a click on a card with the model the card shows, and a long press on a card that has
 * options.
 */
interface CardCallbacks<in M> {
    fun onCardClickListener(cardModel: M)
    fun onCardOptionsListener(cardModel: M) {}
}
