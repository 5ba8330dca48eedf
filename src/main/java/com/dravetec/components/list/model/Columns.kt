package com.dravetec.components.list.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Column counts of a grid on a phone, a tablet and a TV.
 */
@Parcelize
data class Columns(val mobile: Int, val tablet: Int, val tv: Int) : Parcelable
