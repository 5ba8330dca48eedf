package com.dravetec.components.bottom_navigation.model

import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.base_domain.model.Extras

/**
 * A tab of the bottom navigation. itemId is its view id; actionId names it in deep links; chip is
 * the screen it opens and settings the url of that screen's content. payload goes with the next
 * opening only.
 */
data class BottomNavItemModel(
    val itemId: Int,
    val actionId: String?,
    val title: String?,
    val icon: IconModel? = null,
    val chip: String? = null,
    val settings: String? = null,
    val screenName: String? = null,
    var payload: Extras? = null,
)
