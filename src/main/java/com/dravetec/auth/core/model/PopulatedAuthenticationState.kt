/*
 * Represents the state with a populated session plus both header maps, ready to use.
 */
package com.dravetec.auth.core.model

import com.dravetec.core.provider.auth.model.M15Session

data class PopulatedAuthenticationState(val populatedUser: M15Session, val tokenHeaders: Map<String, String>, val userAndTokenHeaders: Map<String, String>) : AuthState()
