/*
 * Exposes the repository's refresh stream as a use case with no parameters; each build returns
 * observeRefresh() directly, with nothing mapped or added.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.FlowUseCase
import com.dravetec.data.di.KoinAware
import com.dravetec.domain.repository.RefreshRepository
import kotlinx.coroutines.flow.Flow

class AndroidApiUseCase(
    private val androidApiRepository: RefreshRepository,
) : FlowUseCase<Flow<Unit>, Unit>(), KoinAware {

    override fun buildUseCaseFlow(params: Unit): Flow<Unit> =
        androidApiRepository.observeRefresh()
}
