/*
 * Maps a navigation DTO to a NavigationRouteModel, filling defaults for some missing fields and
 * copying the rest as they are.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.core.base_domain.model.Extras as BaseExtras
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerNavigation2

class NavigationRouteMapper : Mapper<ContentCompilerNavigation2, NavigationRouteModel>() {

    override fun ContentCompilerNavigation2.fromDto(): NavigationRouteModel {
        // A missing route or name becomes an empty string, and a missing full-screen flag becomes
        // false. Extras, when present, have both tab indices converted with toInt(); tag,
        // visibility, deep link and route type pass through unchanged, including null.
        return NavigationRouteModel(
            route = this.route ?: "",
            action = this.name ?: "",
            isFullScreen = this.isFullScreen ?: false,
            tag = this.tag,
            extras = this.extras?.let { extras ->
                BaseExtras(
                    primaryTabIndex = extras.primaryTabIndex.toInt(),
                    secondaryTabIndex = extras.secondaryTabIndex.toInt()
                )
            },
            isVisible = this.isVisible,
            deepLink = this.deepLink,
            routeType = this.routeType,
        )
    }
}
