/*
 * Sealed MVPD branch; every subclass reports provider type MVPD.
 */
package com.dravetec.core.provider.auth.model

sealed class MvpdAuthParamsBase : AuthParams(
    AuthProviderType.MVPD,
)
