/*
 * Access event for a failed token request; every field may be null.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

internal data class TokenRequestFailedEvent(
    val resourceId: String?,
    val errorCode: String?,
    val errorDescription: String?,
) : AccessEvent()
