/*
 * Placeholder SavedUser meaning no user is stored, carrying a version number.
 */
package com.dravetec.auth.core.storage.model

import kotlinx.serialization.Serializable

@Serializable
data class EmptyUser(
    val version: Int,
    override val userType: String = "Empty",
) : SavedUser()
