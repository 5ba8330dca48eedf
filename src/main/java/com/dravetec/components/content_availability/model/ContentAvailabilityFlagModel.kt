package com.dravetec.components.content_availability.model

import android.os.Parcelable
import com.dravetec.components.text.model.TextModel
import kotlinx.parcelize.Parcelize

/**
 * The flag on a card that tells whether its content is available, e.g. "Coming soon".
 */
@Parcelize
data class ContentAvailabilityFlagModel(val text: TextModel? = null) : Parcelable
