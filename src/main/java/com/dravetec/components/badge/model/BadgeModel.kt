package com.dravetec.components.badge.model

import android.os.Parcelable
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import kotlinx.parcelize.Parcelize

/**
 * A badge shows its text, icon or image, as badgeType says.
 */
@Parcelize
data class BadgeModel(
    val text: TextModel? = null,
    val icon: IconModel? = null,
    val image: ImageModel? = null,
    val badgeType: BadgeType? = null,
) : Parcelable
