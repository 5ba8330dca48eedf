package com.dravetec.core.message

/** One messages file: texts by key and error descriptions by error code. */
data class LocalizationResponse(
    val messages: Map<String, String>? = null,
    val errors: Map<String, ErrorDescription>? = null,
)
