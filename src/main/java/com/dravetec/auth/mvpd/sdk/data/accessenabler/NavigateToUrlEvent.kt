/*
 * Event holding a nullable url; toString drops the Event suffix.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

internal data class NavigateToUrlEvent(
    val url: String?
) : AccessEvent() {
    override fun toString(): String = "NavigateToUrl(url=$url)"
}
