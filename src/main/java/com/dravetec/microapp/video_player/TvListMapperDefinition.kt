/*
 * Koin definition that builds an OttListDataMapper from the scope's ConfigModel and the Int
 * registered under the default image placeholder qualifier, matching the TV list binding in
 * MappingModule.
 */
package com.dravetec.microapp.video_player

import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.video_player.mapping.ott.OttListDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both lookups run every time this definition is invoked, and resolution fails if either binding
 * is absent.
 */
private val TvListMapperDefinition: Scope.(ParametersHolder) -> Mapper<ContentCompilerItem, ListModel> = {
    OttListDataMapper(
        get<ConfigModel>(),
        get<Int>(AmcnVideoPlayer.DEFAULT_IMAGE_PLACEHOLDER_RES_ID),
    )
}
