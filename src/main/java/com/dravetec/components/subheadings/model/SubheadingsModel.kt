package com.dravetec.components.subheadings.model

import android.os.Parcelable
import com.dravetec.components.badge.model.BadgeModel
import kotlinx.parcelize.Parcelize

/**
 * Two rows of subheading badges, e.g. rating and genre on the first row, duration on the second.
 */
@Parcelize
data class SubheadingsModel(
    val primarySubheading: List<BadgeModel>? = null,
    val secondarySubheading: List<BadgeModel>? = null,
) : Parcelable
