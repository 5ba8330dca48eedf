package com.dravetec.core.routing

/** Holds the routes a deep link resolved to until the navigation screen opens them. */
class RoutingManager {
    var pendingRoutes: List<NavigationRouteModel>? = null

    fun setRoutes(routes: List<NavigationRouteModel>) {
        pendingRoutes = routes
    }
}
