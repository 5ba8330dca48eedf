/*
 * Sealed root whose serializer writes a type discriminator to restore subclasses.
 */
package com.dravetec.auth.core.storage.model

import kotlinx.serialization.Serializable

@Serializable
sealed class SavedUser {
    abstract val userType: String
}
