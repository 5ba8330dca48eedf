/*
 * An M15Model that holds its authentication state as an AmcnToken.
 */
package com.dravetec.core.provider.auth.model

sealed interface M15Session : M15Model {
    val authState: AmcnToken
}
