/*
 * Copies a ContentCompilerNavigation2 into a NavigationRouteModel.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

class NavigationRouteDataMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {
    override fun ContentCompilerNavigation2.fromDto(): NavigationRouteModel {
        // name and path become empty strings when null, while title and type are passed through as
        // they are, nulls included.
        return NavigationRouteModel(
            name = name.orEmpty(),
            path = path.orEmpty(),
            title = title,
            type = type,
        )
    }
}
