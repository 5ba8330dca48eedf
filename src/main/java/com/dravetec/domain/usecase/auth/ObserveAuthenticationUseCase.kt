/*
 * Exposes the repository's session-change stream as a Flow of M15Session. The stream is returned
 * without wrapping, so when and how it emits or fails is decided by the repository.
 */
package com.dravetec.domain.usecase.auth

import com.dravetec.core.base_domain.usecase.FlowUseCase
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.M15Session
import kotlinx.coroutines.flow.Flow

class ObserveAuthenticationUseCase(
    private val authenticationRepository: M15Auth
) : FlowUseCase<Flow<M15Session>, Unit>() {
    override fun execute(params: Unit): Flow<M15Session> = this@ObserveAuthenticationUseCase.authenticationRepository.observeSessionChanges()
}
