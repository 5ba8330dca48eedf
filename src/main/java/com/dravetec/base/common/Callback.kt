package com.dravetec.base.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where a module loads its further content from. */
@Parcelize data class Callback(val url: String?) : Parcelable
