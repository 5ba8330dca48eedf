package com.dravetec.components.topBar.model

import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.routing.NavigationRouteModel

/**
 * data class representing a top bar item.
 *
 * @property iconModel icon displayed for the item.
 * @property navigationRouteModel navigation target associated with the item.
 * @property screenDesignTypesWhereShowItem optional design types where the item should be rendered.
 */
data class TopBarItem(
    val iconModel: IconModel?,
    val navigationRouteModel: NavigationRouteModel?,
    val screenDesignTypesWhereShowItem: List<String>? = null
)
