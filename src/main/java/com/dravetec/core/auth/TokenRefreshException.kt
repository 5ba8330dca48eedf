package com.dravetec.core.auth

import com.dravetec.core.exceptions.HttpException

/**
 * The token could not be refreshed (400, 401 or 403 from the auth server).
 */
class TokenRefreshException(val httpException: HttpException) : Exception(httpException)
