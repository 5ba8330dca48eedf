/*
 * Event pairing a nullable token with its nullable resource id, both exactly as passed to the
 * bridge.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

internal data class SetTokenEvent(
    val token: String?,
    val resourceId: String?
) : AccessEvent() {
    override fun toString(): String = "SetToken(token=$token, resourceId=$resourceId)"
}
