package com.dravetec.auth.mvpd.sdk.domain.exception

/**
 * The user left the provider sign-in without signing in.
 */
class UserNotAuthenticatedException : Exception("User Not Authenticated Error")
