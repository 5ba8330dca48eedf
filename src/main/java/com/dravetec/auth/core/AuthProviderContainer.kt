package com.dravetec.auth.core

import com.dravetec.core.provider.auth.model.AuthProviderType

/**
 * One provider the app registers, with the type it serves.
 */
class AuthProviderContainer(val providerType: AuthProviderType, val authProvider: AuthProvider)
