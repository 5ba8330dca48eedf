/*
 * An M15Identity that also carries a non-null display name.
 */
package com.dravetec.core.provider.auth.model

sealed interface M15Profile : M15Identity {
    val displayName: String
}
