/*
 * Maps a navigation DTO to a route model. The micro-app type becomes the route, the url becomes
 * the destination, and the action is passed through. MobileCardMapper uses it for each card's
 * navigation.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

internal class NavigationRouteMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {

    /** A missing screen name becomes an empty string. */
    override fun fromDto(dto: ContentCompilerNavigation2): NavigationRouteModel =
        NavigationRouteModel(
            route = dto.microAppType ?: "",
            destination = dto.url,
            action = dto.action,
        )
}
