package com.dravetec.auth.mvpd.sdk.data.accessenabler

/**
 * Result of setting the requestor: 1 = ready, 0 = error.
 */
internal data class AccessEnablerStatus(val status: Int) : AccessEvent()
