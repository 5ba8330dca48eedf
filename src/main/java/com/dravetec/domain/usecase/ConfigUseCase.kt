/*
 * Loads the remote config for the environment name held in the session store and the given URL,
 * then casts the result to the caller's RemoteAppConfig subtype.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.repository.ConfigRepository
import io.reactivex.rxjava3.core.Single

/**
 * Use Case to load config
 */
class ConfigUseCase<D : RemoteAppConfig>(
    private val configRepository: ConfigRepository,
    private val environmentNameUseCase: EnvironmentNameUseCase,
) : UseCase<D, ConfigUseCase.ConfigParams>() {
    @Suppress("UNCHECKED_CAST")
    override fun buildUseCaseSingle(params: ConfigParams): Single<D> {
        val envName = environmentNameUseCase.buildUseCaseFlow(EnvironmentNameUseCase.EnvironmentNameParams())
        return configRepository.loadConfig(envName, params.configUrl).map {
            // At runtime this cast checks only against RemoteAppConfig, so a mismatched D fails
            // later, where the caller reads the value.
            it as D
        }
    }

    class ConfigParams(val configUrl: String)
}
