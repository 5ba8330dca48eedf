package com.dravetec.components.list.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Card size per device class; a missing size leaves the card its natural size.
 */
@Parcelize
data class CardSizeModel(
    val mobile: CardSizeSpecModel?,
    val tablet: CardSizeSpecModel?,
    val tv: CardSizeSpecModel?,
) : Parcelable {
    @Parcelize
    data class CardSizeSpecModel(val width: Int?, val height: Int?) : Parcelable
}
