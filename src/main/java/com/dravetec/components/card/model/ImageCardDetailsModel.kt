package com.dravetec.components.card.model

import android.os.Parcelable
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import kotlinx.parcelize.Parcelize

/**
 * The texts of an image card, shown at position beside or below its image.
 */
@Parcelize
data class ImageCardDetailsModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val description: TextModel? = null,
    val subheadings: SubheadingsModel? = null,
    val position: Position = Position.BOTTOM,
) : Parcelable {
    enum class Position { RIGHT, BOTTOM }
}
