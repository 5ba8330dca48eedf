package com.dravetec.components.image.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An image loaded from url. Until it loads, or when it fails, the view shows the placeholder
 * colour of placeholderType, or errorResourceId when one is given.
 */
@Parcelize
data class ImageModel(
    val url: String? = null,
    val placeholder: String? = null,
    val placeholderType: Int? = null,
    val width: Int? = null,
    val height: Int? = null,
    val errorResourceId: Int? = null,
) : Parcelable
