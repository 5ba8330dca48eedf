package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.BaseUseCase
import com.dravetec.domain.repository.UrlResolver

/**
 * Returns full endpoint path by combining endpoint relative path with current env URLs
 */
class EndpointPathUseCase(
    private val endpointPathsRepository: UrlResolver,
    private val environmentNameUseCase: EnvironmentNameUseCase,

    ) : BaseUseCase<String?, EndpointPathUseCase.EndpointPathParams>() {
    override fun buildUseCaseFlow(params: EndpointPathParams): String? {
        // Get user's current environment, "prod" when none is set
        val environment =  environmentNameUseCase.buildUseCaseFlow(EnvironmentNameUseCase.EnvironmentNameParams())?.lowercase() ?: "prod"
        // The name is lowercased, so "PROD" and "prod" resolve alike, and a null name becomes
        // "prod". The "{content_id}" placeholder is paired with params.contentId, which may be
        // null.
        return endpointPathsRepository.resolveUrl(
            env = environment,
            endpointKey = params.endpointKey,
            callback = params.isCallback,
            Pair("{content_id}", params.contentId),
        )
    }

    data class EndpointPathParams(val endpointKey: String?, val contentId: String?, val isCallback: Boolean)


}
