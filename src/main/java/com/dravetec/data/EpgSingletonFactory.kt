/*
 * Asks the service locator's EPG module to create the EPG data manager on Dispatchers.IO, imported
 * as g1, and returns it to Koin.
 */
package com.dravetec.data

import com.dravetec.core.epg.EpgDataManager as EpgRepository
import kotlinx.coroutines.Dispatchers as g1
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EpgSingletonFactory : (Scope, ParametersHolder) -> EpgRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EpgRepository {
        return ServiceLocator.getEpgModule().create(g1.IO)
    }
}
