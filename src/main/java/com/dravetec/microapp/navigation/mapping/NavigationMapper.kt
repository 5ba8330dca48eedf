/*
 * Turns the content compiler's navigation page into the model for the bottom tabs and the top bar.
 * For each module type, only the first child of that type is read. A missing module leaves its
 * list null, and a missing top bar also turns showTopBar off.
 */
package com.dravetec.microapp.navigation.mapping

import com.dravetec.components.bottom_navigation.model.BottomNavItemModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.navigation.model.NavigationModel

/**
 * The navigation page: its "bottom_navigation" module's children are the tabs, its "top_bar"
 * module's children the top bar items; each child's navigation names the screen and its URL.
 */
class NavigationMapper : Mapper<ContentCompilerItem, NavigationModel>() {

    override fun ContentCompilerItem.fromDto(): NavigationModel {
        val topBar = children?.firstOrNull { it.type == TOP_BAR }
        return NavigationModel(
            showTopBar = topBar != null,
            primaryItems = children?.firstOrNull { it.type == BOTTOM_NAVIGATION }?.children?.mapIndexed { index, tab ->
                val navigation = tab.properties?.navigation
                // The tab's position in the module becomes its item id, so the first tab is 0. The
                // navigation's micro-app type fills both chip and screenName, and its url becomes
                // settings.
                BottomNavItemModel(
                    itemId = index,
                    actionId = tab.properties?.id,
                    title = tab.properties?.title,
                    icon = tab.properties?.iconKey?.let { IconModel(it) },
                    chip = navigation?.microAppType,
                    settings = navigation?.url,
                    screenName = navigation?.microAppType,
                )
            },
            topBarItems = topBar?.children?.map { item ->
                val navigation = item.properties?.navigation
                // Each item routes by micro-app type to the navigation url. An item without
                // navigation still gets a route, with both fields null.
                TopBarItem(
                    iconModel = item.properties?.iconKey?.let { IconModel(it) },
                    navigationRouteModel = NavigationRouteModel(route = navigation?.microAppType, destination = navigation?.url),
                )
            },
        )
    }

    companion object {
        private const val BOTTOM_NAVIGATION = "bottom_navigation"
        private const val TOP_BAR = "top_bar"
    }
}
