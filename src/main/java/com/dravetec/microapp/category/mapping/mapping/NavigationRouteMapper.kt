/*
 * Copies a content compiler navigation entry into a NavigationRouteModel, taking the route from
 * the micro app type.
 */
package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation

class NavigationRouteMapper :
    Mapper<ContentCompilerNavigation, NavigationRouteModel>() {

    /**
     * Null destination and action become empty strings.
     */
    override fun ContentCompilerNavigation.fromDto(): NavigationRouteModel {
        // Route keeps microAppType as it is, with no fallback; CollectionFragment substitutes an
        // empty string when it is null.
        return NavigationRouteModel(
            route = microAppType,
            destination = url.orEmpty(),
            action = action.orEmpty(),
        )
    }
}
