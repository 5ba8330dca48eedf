/*
 * Koin definition that binds VideoRepositoryImpl as the VideoRepository, backed by the
 * PlaybackService from the scope, which BaseUrlSourceDefinition can supply.
 */
package com.dravetec.data

import com.dravetec.data.remote.PlaybackService
import com.dravetec.data.repository.VideoRepositoryImpl
import com.dravetec.domain.repository.VideoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SourceRepositoryDefinition : Function2<Scope, ParametersHolder, VideoRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): VideoRepository {
        return VideoRepositoryImpl(
            p1.get<PlaybackService>()
        )
    }
}
