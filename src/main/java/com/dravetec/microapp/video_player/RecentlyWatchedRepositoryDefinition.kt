/*
 * Koin definition that returns the service locator's recently watched repository, which consumers
 * see only through the CacheRepository type.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.ServiceLocator
import com.dravetec.domain.repository.CacheRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val RecentlyWatchedRepositoryDefinition: Scope.(ParametersHolder) -> CacheRepository = {
    ServiceLocator.getRecentlyWatchedRepository()
}
