package com.dravetec.components.button.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Layout width and height of a button, in pixels or a LayoutParams constant.
 */
@Parcelize
data class ButtonSize(val width: Int, val height: Int) : Parcelable
