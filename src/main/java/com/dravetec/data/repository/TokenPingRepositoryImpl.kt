/*
 * Implements TokenPingRepository on top of a remote service handle, with app config and M15Auth
 * resolved lazily from Koin; the class declares only these three fields.
 */
package com.dravetec.data.repository

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.RemoteServiceHandle
import com.dravetec.domain.repository.TokenPingRepository
import org.koin.core.component.inject

class TokenPingRepositoryImpl(
    private val tokenPingDataSource: RemoteServiceHandle,
) : TokenPingRepository, KoinAware {
    private val config by inject<LocalAppConfig>()

    private val m15Auth by inject<M15Auth>()
}
