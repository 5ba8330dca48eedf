/*
 * Rebuilds its tabs from the model on each setup and reports the position of any tab the user
 * selects.
 */
package com.dravetec.components.tabBar

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.tabBar.model.TabBarModel
import com.google.android.material.tabs.TabLayout

/**
 * A row of tabs; selecting one reports its index.
 */
class TabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle,
) : TabLayout(context, attrs, defStyleAttr) {

    fun setup(tag: String?, model: TabBarModel, onTabSelected: (Int) -> Unit) {
        // Listeners are cleared first and the new one is added only after the preselect, so
        // neither rebuilding nor preselecting the model's index fires the callback.
        clearOnTabSelectedListeners()
        removeAllTabs()
        model.tabs.forEach { addTab(newTab().setText(it.text)) }
        getTabAt(model.selectedIndex)?.select()
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = onTabSelected(tab.position)
            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) {}
        })
    }
}
