/*
 * Holds the TV provider list parsed from JSON: a status, a message and the providers, each with
 * names, flags and logo URLs nested three levels deep.
 */
package com.dravetec.data.remote.model.mvpd

import com.google.gson.annotations.SerializedName

/** The MVPD list as the server sends it; only success is always there. */
data class MvpdResponse(
    val success: Boolean = false,
    val msg: String? = null,
    @SerializedName("data") val mvpdList: List<Mvpd>? = null,
) {
    /**
     * One provider; any field is null when its key is missing.
     */
    data class Mvpd(
        val id: String? = null,
        val displayName: String? = null,
        val logos: Logos? = null,
        val hasConcurrency: Boolean? = null,
        val isPreferred: Boolean? = null,
    )

    data class Logos(val logo: Logo? = null)

    /**
     * Four alternative logo URLs; nothing here chooses among them.
     */
    data class Logo(val primaryUrl: String? = null, val secondaryUrl: String? = null, val smallUrl: String? = null, val fallbackUrl: String? = null)
}
