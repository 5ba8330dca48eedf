package com.dravetec.microapp.navigation.model

import com.dravetec.components.bottom_navigation.model.BottomNavItemModel
import com.dravetec.components.topBar.model.TopBarItem

/** The navigation screen: bottom tabs and the top bar items. */
data class NavigationModel(
    val showTopBar: Boolean,
    val primaryItems: List<BottomNavItemModel>?,
    val topBarItems: List<TopBarItem>?,
)
