package com.dravetec.domain.model.mvpd

/**
 * A TV provider the user can sign in with.
 */
data class MvpdProvider(
    val id: String?,
    val name: String?,
    val logo: Logo?,
    val isPreferred: Boolean,
) {
    data class Logo(val imageUrl: String?)
}
