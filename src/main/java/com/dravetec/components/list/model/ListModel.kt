package com.dravetec.components.list.model

import android.os.Parcelable
import com.dravetec.base.common.Callback
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import kotlinx.parcelize.Parcelize

/**
 * A list of cards with its headline. layoutMode 0 lays the cards in a row, any other mode in a
 * grid of spanCount columns, or of the columns for the device when spanCount is null. A list with
 * a callback loads its cards later from the callback's url; unwatched counts its unwatched cards.
 */
@Parcelize
data class ListModel(
    val items: List<BaseMobileCardModel> = emptyList(),
    val cardType: BaseListComponent.CardType? = null,
    val title: TextModel? = null,
    val subTitle: TextModel? = null,
    val layoutMode: Int = 0,
    val columns: Columns? = null,
    val spanCount: Int? = null,
    val cardSize: CardSizeModel? = null,
    val callback: Callback? = null,
    val unwatched: Int? = null,
) : Parcelable
