/*
 * Loads the list of environment switchers from the configuration repository, forwarding the config
 * URL and network key unchanged and returning the repository's Single as is.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.domain.repository.ConfigRepository
import io.reactivex.rxjava3.core.Single

class ConfigSwitcherUseCase(
    private val configRepository: ConfigRepository,
) : UseCase<List<Environment>, ConfigSwitcherUseCase.ConfigSwitcherParams>() {

    /**
     * Both fields are required and passed straight through to loadSwitchers.
     */
    class ConfigSwitcherParams(
        val configUrl: String,
        val network: String,
    )

    override fun buildUseCaseSingle(params: ConfigSwitcherParams): Single<List<Environment>> =
        configRepository.loadSwitchers(
            configUrl = params.configUrl,
            network = params.network,
        )
}
