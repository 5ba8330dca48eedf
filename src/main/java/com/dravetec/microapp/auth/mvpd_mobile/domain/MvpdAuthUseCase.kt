package com.dravetec.microapp.auth.mvpd_mobile.domain

import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.MvpdAuthenticationParams

/**
 * Signs in through the auth module with the chosen provider.
 */
class MvpdAuthUseCase(private val authRepository: M15AuthRepository) : MvpdAuthRepository {
    override suspend fun authenticate(url: String): Result<M15Identity> =
        authRepository.login(MvpdAuthenticationParams(url))
}
