/*
 * An M15Identity, and so an M15Session with a token, that also carries account details.
 */
package com.dravetec.core.provider.auth.model

sealed interface M15Account : M15Identity {
    val accountId: String

    val email: String?

    val firstName: String?

    val lastName: String?

    val isActive: Boolean

    val isVerified: Boolean

    val metadata: Map<String, String>
}
