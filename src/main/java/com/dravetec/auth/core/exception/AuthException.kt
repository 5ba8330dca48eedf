/*
 * Defines the base exception for auth failures, with optional message and cause.
 */
package com.dravetec.auth.core.exception

open class AuthException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
