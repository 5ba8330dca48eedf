package com.dravetec.components.downloads.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Download state of a card's content.
 */
@Parcelize
data class DownloadComponentModel(val id: String? = null) : Parcelable
