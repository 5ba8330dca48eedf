/*
 * Serves as the sealed base type that authentication states extend.
 */
package com.dravetec.auth.core.model

sealed class AuthState
