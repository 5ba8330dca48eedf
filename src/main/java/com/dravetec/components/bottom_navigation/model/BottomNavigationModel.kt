/*
 * The bottom bar's tabs, in the order they are shown.
 */
package com.dravetec.components.bottom_navigation.model

data class BottomNavigationModel(val items: List<BottomNavItemModel>)
