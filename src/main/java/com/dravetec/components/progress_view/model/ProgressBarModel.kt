package com.dravetec.components.progress_view.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * progress is a percentage, 0 to 100.
 */
@Parcelize
data class ProgressBarModel(
    val progress: Double,
    val remainingMinutes: Int? = null,
) : Parcelable
