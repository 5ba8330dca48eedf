package com.dravetec.microapp.textaction.model

import com.dravetec.components.text.model.TextModel

/** The texts of the text-action screen, top to bottom. */
data class TextActionContent(
    val title: TextModel,
    val message: TextModel,
    val subtitle: TextModel,
    val description: TextModel,
)
