/*
 * Implements AuthRemoteSource as a Koin-aware class whose AuthTokenService is resolved lazily from
 * Koin on first access.
 */
package com.dravetec.data.remote.source

import com.dravetec.auth.core.AuthTokenService
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.AuthRemoteSource
import org.koin.core.component.inject

class AuthServiceDataSource : AuthRemoteSource, KoinAware {

    private val authService: AuthTokenService by inject()
}
