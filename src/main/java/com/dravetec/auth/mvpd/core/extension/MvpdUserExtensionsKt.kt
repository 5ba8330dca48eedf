/*
 * Reads Adobe user attributes from a metadata map keyed by AdobeParameter names. userId prefers
 * the upstream id and falls back to the Adobe id, which throws IllegalArgumentException when that
 * key is absent.
 */
package com.dravetec.auth.mvpd.core.extension

import com.dravetec.auth.mvpd.core.networkapi.AdobeParameter

val Map<String, String>.userId: String get() = upstreamUserId ?: adobeUserId

val Map<String, String>.isHbaStatus: Boolean get() = this[AdobeParameter.HBA_STATUS.adobeName].toBoolean()

val Map<String, String>.upstreamUserId: String? get() = this[AdobeParameter.UPSTREAM_USER_ID.adobeName]

val Map<String, String>.adobeUserId: String get() = requireNotNull(this[AdobeParameter.USER_ID.adobeName])
