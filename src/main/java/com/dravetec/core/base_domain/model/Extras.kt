package com.dravetec.core.base_domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Extra data that goes with a navigation or a router event. */
@Parcelize
data class Extras(
    val screenName: String? = null,
    val title: String? = null,
    val primaryTabIndex: Int? = null,
    val secondaryTabIndex: Int? = null,
) : Parcelable
