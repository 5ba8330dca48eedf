package com.dravetec.data

import com.dravetec.core.epg.EpgRepository
import kotlinx.coroutines.g1
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EpgSingletonFactory : (Scope, ParametersHolder) -> EpgRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EpgRepository {
        // The repository comes from ServiceLocator's EPG module, not from the Koin scope.
        return ServiceLocator.getEpgModule().create(g1.b())
    }
}
