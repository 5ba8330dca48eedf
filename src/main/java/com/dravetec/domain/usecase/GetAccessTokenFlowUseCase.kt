package com.dravetec.domain.usecase

import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.core.m15.auth.M15Auth
import kotlinx.coroutines.flow.Flow

/**
 * Returns the flow of auth models observed from the access token repository
 */
class GetAccessTokenFlowUseCase(private val accessTokenRepository: M15Auth) : BaseUseCase<Flow<AuthModel>, Unit>() {
    override fun buildUseCaseFlow(params: Unit): Flow<AuthModel> {
        // Hands back the repository's observeUserEvents flow unchanged; no filtering or mapping of
        // auth models happens here.
        return accessTokenRepository.observeUserEvents()
    }
}
