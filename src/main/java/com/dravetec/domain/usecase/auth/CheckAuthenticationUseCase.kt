/*
 * Reports whether the user is authenticated by returning the repository's isAuthenticated Result
 * unchanged; it takes no parameters.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.SuspendUseCase
import com.dravetec.core.m15.auth.M15Auth

class CheckAuthenticationUseCase(
    private val authenticationRepository: M15Auth
) : SuspendUseCase<Boolean, Unit>() {

    override suspend fun execute(params: Unit): Result<Boolean> = authenticationRepository.isAuthenticated()
}
