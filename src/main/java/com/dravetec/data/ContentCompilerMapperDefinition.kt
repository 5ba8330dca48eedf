/*
 * Koin definition that provides the mapper from ContentCompilerModule to ContentCompilerItem,
 * configured with the tablet flag from the shared AmcnCoreServices instance rather than from the
 * scope.
 */
package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.mapping.content_compiler.ContentCompilerModuleMapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentCompilerMapperDefinition : Function2<Scope, ParametersHolder, Mapper<ContentCompilerModule, ContentCompilerItem>> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Mapper<ContentCompilerModule, ContentCompilerItem> {
        // isTablet is read once, when this definition runs, and not later when the mapper is used.
        return ContentCompilerModuleMapper(
            AmcnCoreServices.instance.localAppConfig.isTablet
        )
    }
}
