package com.dravetec.components.button.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of buttons of a hero card.
 */
@Parcelize
data class ButtonsRow(val buttons: List<ButtonModel>) : Parcelable
