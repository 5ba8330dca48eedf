/*
 * Converts content navigation into a NavigationRouteModel. A missing micro app type or url becomes
 * an empty string, the third argument is always false, and extras are passed through as metadata.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation

class NavigationRouteMapper : Mapper<ContentCompilerNavigation, NavigationRouteModel>() {
    override fun fromDto(dto: ContentCompilerNavigation): NavigationRouteModel {
        return NavigationRouteModel(
            dto.microAppType ?: "",
            dto.url ?: "",
            false,
            metadata = dto.extras,
        )
    }
}
