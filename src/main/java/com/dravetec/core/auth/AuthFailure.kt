package com.dravetec.core.auth

/**
 * Authorization failure; url is set when the provider asks for a redirect.
 */
open class AuthFailure(val url: String? = null, cause: Throwable? = null) : Exception(url, cause)
