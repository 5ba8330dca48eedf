package com.dravetec.microapp.livetv.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

class NavigationRouteMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {
    /**
     * The route defaults to an empty string. Destination, action and assetId pass through and may
     * stay null.
     */
    override fun ContentCompilerNavigation2.fromDto(): NavigationRouteModel =
        NavigationRouteModel(
            route = microAppType.orEmpty(),
            destination = url,
            action = action,
            assetId = contentId,
        )
}
