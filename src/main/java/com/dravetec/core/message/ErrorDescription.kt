/*
 * The texts describing one error code; every field may be null.
 */
package com.dravetec.core.message

data class ErrorDescription(
    val heading: String?,
    val message: String?,
    val occurrenceHint: String?,
    val occurrenceCode: String?,
)
