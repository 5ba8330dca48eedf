/*
 * Event carrying an integer status and a nullable code; commands read both to choose their result.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

internal data class SetAuthenticationStatusEvent(
    val status: Int,
    val code: String?
) : AccessEvent() {
    override fun toString(): String = "SetAuthenticationStatus(status=$status, code=$code)"
}
