package com.dravetec.core.auth

/**
 * Auth error with an optional message to show the user.
 */
open class AuthException(message: String? = null, val errorMessage: String? = null) : Exception(message)
