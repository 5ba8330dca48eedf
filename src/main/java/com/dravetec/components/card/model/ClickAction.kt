package com.dravetec.components.card.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a click inside a card asked for, told by the server's analytics action name, e.g.
 * "watchlist_add". The screen that gets the card click reads it.
 */
sealed class ClickAction(open val action: String?) : Parcelable {

    /** The "show more" of a card's description. */
    @Parcelize
    data object ShowMoreDescription : ClickAction(SHOW_MORE_DESCRIPTION)

    /** Any other named action. */
    @Parcelize
    data class Named(override val action: String) : ClickAction(action)

    companion object {
        private const val SHOW_MORE_DESCRIPTION = "show_more_description"

        /**
         * A null or blank name is no action.
         */
        fun create(action: String?): ClickAction? = when {
            action.isNullOrBlank() -> null
            action == SHOW_MORE_DESCRIPTION -> ShowMoreDescription
            else -> Named(action)
        }
    }
}
