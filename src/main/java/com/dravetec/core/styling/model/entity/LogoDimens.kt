package com.dravetec.core.styling.model.entity

/** A size from the styles file, in dp. */
data class LogoDimens(val width: Float? = null, val height: Float? = null)
