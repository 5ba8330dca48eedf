/*
 * Deserializable provider entry in which every field is optional. links defaults to an empty
 * Links, so it is never null even when the entry omits it. The logo URLs sit in ProviderAuthInfo.
 */
package com.dravetec.auth.mvpd.core.networkapi

import kotlinx.serialization.Serializable

/**
 * One entry of the MVPD list endpoint.
 */
@Serializable
data class MvpdProvider(
    val id: String? = null,
    val displayName: String? = null,
    val logos: Logos? = null,
    val hasConcurrency: Boolean? = null,
    val links: Links = Links(),
) {
    @Serializable
    data class Logos(val logo: ProviderAuthInfo? = null)

    @Serializable
    data class Links(val backActionUrl: String? = null)
}

@Serializable
data class ProviderAuthInfo(
    val primaryUrl: String? = null,
    val secondaryUrl: String? = null,
    val smallUrl: String? = null,
    val fallbackUrl: String? = null,
)
