/*
 * Tab labels in order; selectedIndex is the zero-based preselected tab.
 */
package com.dravetec.components.tabBar.model

import com.dravetec.components.text.model.TextModel

data class TabBarModel(
    val tabs: List<TextModel>,
    val selectedIndex: Int = 0,
)
