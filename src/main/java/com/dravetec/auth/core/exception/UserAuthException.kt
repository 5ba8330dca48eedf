/*
 * Wraps the cause of an auth failure together with the M15Identity it concerns.
 */
package com.dravetec.auth.core.exception

import com.dravetec.core.provider.auth.model.M15Identity

class UserAuthException(cause: Throwable, val user: M15Identity) : AuthException(cause = cause)
