package com.dravetec.auth.mvpd.core.networkapi

/**
 * User metadata fetched from the sign-in SDK after sign-in; adobeName is the SDK's key.
 */
enum class AdobeParameter(val adobeName: String) {
    USER_ID("userID"),
    UPSTREAM_USER_ID("upstreamUserID"),
    HBA_STATUS("hba_status"),
    MVPD("mvpd"),
}
