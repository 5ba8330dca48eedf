package com.dravetec.microapp.livetv.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

class NavigationRouteMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {
    /**
     * Route and type default to an empty string and isConsumable to false. Action and assetId pass
     * through and may stay null.
     */
    override fun ContentCompilerNavigation2.fromDto(): NavigationRouteModel =
        NavigationRouteModel(
            route = route.orEmpty(),
            type = type.orEmpty(),
            isConsumable = isConsumable ?: false,
            action = action,
            assetId = assetId,
        )
}
