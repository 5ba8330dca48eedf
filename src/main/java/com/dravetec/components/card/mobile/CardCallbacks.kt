package com.dravetec.components.card.mobile

/**
 * Reports a click on a card with the model the card shows.
 */
interface CardCallbacks<in M> {
    fun onCardClickListener(cardModel: M)
}
