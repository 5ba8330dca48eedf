package com.dravetec.auth.core.model

/**
 * No session yet: the next command loads the stored user or fetches an unauthenticated token.
 */
object UnpopulatedAuthenticationState : AuthState()
