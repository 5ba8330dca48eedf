package com.dravetec.casting.components.menu.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

enum class ChromecastMenuItemType { AUDIO_TRACK, TEXT_TRACK }

/** One audio or text track entry of the expanded controls' track menu. */
@Parcelize
data class ChromecastMenuItem(
    val id: String?,
    val label: String?,
    var isSelected: Boolean = false,
    val type: ChromecastMenuItemType,
) : Parcelable
