package com.dravetec.casting.dialogs.tracks.model

import android.os.Parcelable
import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import kotlinx.parcelize.Parcelize

/** key: the styling key of the menu. */
@Parcelize
data class TrackSelectionDialogParams(
    val key: String,
    val textItems: List<ChromecastMenuItem>,
    val audioItems: List<ChromecastMenuItem>,
) : Parcelable
