package com.dravetec.auth.core.storage.model

/**
 * The stored userType names.
 */
enum class AuthType {
    Empty,
    Unauth,
    AmcPlusNative,
    AmcPlusMvpd,
    TveMvpd,
}
