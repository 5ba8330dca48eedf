package com.dravetec.microapp.collection.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

class NavigationRouteMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {
    override fun fromDto(dto: ContentCompilerNavigation2): NavigationRouteModel {
        // A missing route or destination becomes an empty string, and isExternal defaults to
        // false. Metadata and tag pass through unchanged.
        return NavigationRouteModel(
            dto.route ?: "",
            dto.destination ?: "",
            dto.isExternal ?: false,
            metadata = dto.metadata,
            tag = dto.tag,
        )
    }
}
