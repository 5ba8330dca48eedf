package com.dravetec.core.presentation.model

/** An error as a screen shows it in its error modal. */
data class ErrorModel(
    val title: String?,
    val message: String,
    val buttonText: String? = null,
    val throwable: Throwable? = null,
)
