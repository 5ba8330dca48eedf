/*
 * Koin definition that returns a new VideoUseCase, which needs no dependencies from the scope.
 */
package com.dravetec.data

import com.dravetec.domain.usecase.VideoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SimpleUseCaseDefinition : Function2<Scope, ParametersHolder, VideoUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): VideoUseCase {
        return VideoUseCase()
    }
}
