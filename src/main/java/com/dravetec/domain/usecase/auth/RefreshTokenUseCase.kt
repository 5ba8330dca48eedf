/*
 * Builds a cold Flow that calls the repository's getAccountInfo once on each collection and emits
 * the resulting Result of AmcnToken. A failure inside that Result reaches the collector as an
 * emitted value, not as a flow exception.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.FlowUseCase
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AmcnToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RefreshTokenUseCase(
    private val authenticationRepository: M15Auth
) : FlowUseCase<Flow<Result<AmcnToken>>, Unit>() {
    override fun execute(params: Unit): Flow<Result<AmcnToken>> = flow {
        val refreshedSession = this@RefreshTokenUseCase.authenticationRepository.getAccountInfo()
        emit(refreshedSession)
    }
}
