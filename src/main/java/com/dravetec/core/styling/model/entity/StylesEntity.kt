package com.dravetec.core.styling.model.entity

/** The styles file: every kind of style by its key. */
data class StylesEntity(
    val buttonStyles: Map<String, ButtonStyle>,
    val backgroundStyles: Map<String, BackgroundStyle>,
    val components: Map<String, Map<String, String>>?,
    val screenStyles: Map<String, ScreenStyle>,
    val logoDimens: Map<String, LogoDimens>,
    val styleColors: Map<String, StyleColor>,
)
