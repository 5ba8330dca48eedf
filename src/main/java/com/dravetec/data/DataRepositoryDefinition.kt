/*
 * Koin definition that binds the data-layer ContentCompilerRepository to the domain interface of
 * the same name.
 */
package com.dravetec.data

import com.dravetec.domain.repository.ContentCompilerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DataRepositoryDefinition : Function2<Scope, ParametersHolder, ContentCompilerRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentCompilerRepository {
        // The full package name is needed because the import already uses this simple name for the
        // interface.
        return com.dravetec.data.repository.ContentCompilerRepository(p1.get())
    }
}
