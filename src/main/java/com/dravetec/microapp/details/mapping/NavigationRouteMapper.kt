/*
 * Copies a content compiler navigation into a router model field by field. A missing micro-app
 * type becomes an empty route, and every other field is passed on as it is, nulls included.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

class NavigationRouteMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {
    override fun fromDto(dto: ContentCompilerNavigation2): NavigationRouteModel =
        NavigationRouteModel(
            route = dto.microAppType ?: "",
            destination = dto.url,
            action = dto.action,
            metadata = dto.extras,
            isFullScreen = dto.isFullscreen,
            isModal = dto.isModal,
            assetId = dto.contentId,
        )
}
