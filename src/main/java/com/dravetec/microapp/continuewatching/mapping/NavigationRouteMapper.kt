package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

internal class NavigationRouteMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {

    /**
     * Missing route and label become empty strings. Note that label feeds analyticsName, while the
     * dto's analyticsName becomes deepLinkName.
     */
    override fun fromDto(dto: ContentCompilerNavigation2): NavigationRouteModel =
        NavigationRouteModel(
            route = dto.route ?: "",
            analyticsName = dto.label ?: "",
            type = dto.navigationType,
            deepLink = dto.deepLink,
            deepLinkName = dto.analyticsName
        )
}
