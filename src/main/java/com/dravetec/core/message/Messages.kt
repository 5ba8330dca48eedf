package com.dravetec.core.message

/**
 * The loaded texts: those of the primary source, and those of the secondary source for the keys
 * the primary one lacks; plus the error descriptions by error code.
 */
data class Messages(
    val primary: Map<String, String> = emptyMap(),
    val secondary: Map<String, String> = emptyMap(),
    val errors: Map<Int, ErrorDescription>? = null,
) {
    fun getTitle(key: String): String? = primary[key] ?: secondary[key]
}
