package com.dravetec.components.details.model

import com.dravetec.components.text.model.TextModel

/**
 * The texts about a piece of content, top to bottom.
 */
data class DetailsModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val description: TextModel? = null,
    val rating: TextModel? = null,
    val caption: TextModel? = null,
)
