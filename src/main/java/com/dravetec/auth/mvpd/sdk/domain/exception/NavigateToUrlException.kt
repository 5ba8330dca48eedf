package com.dravetec.auth.mvpd.sdk.domain.exception

/**
 * The SDK asks the app to open url in a web view.
 */
class NavigateToUrlException(val url: String) : Exception(url)
