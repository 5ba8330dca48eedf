package com.dravetec.domain.repository

/**
 * callback is a boxed Boolean, so null is a possible value alongside true and false.
 */
interface UrlResolver {
    fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>): String?
}
