package com.dravetec.auth.mvpd.sdk.exception

/**
 * SDK failure; url is where the user must go when isRedirectRequired.
 */
class MvpdSdkException(val isRedirectRequired: Boolean, val url: String? = null, message: String? = null) : Exception(message)
