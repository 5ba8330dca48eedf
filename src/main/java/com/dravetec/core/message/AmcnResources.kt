package com.dravetec.core.message

/**
 * The server-side texts of the app. A lookup gives null when the text is not there, so callers
 * fall back to their own string resources; getTitleM15 gives an empty text instead.
 */
interface AmcnResources {
    fun getTitle(key: String): String?

    fun getTitleM15(key: String): String

    fun getAccessibilityTitle(key: String): String?

    fun getErrorDescription(code: Int): ErrorDescription?
}
