/*
 * Builds the menu from a model's items. The listener maps each selection back to the item with the
 * same itemId.
 */
package com.dravetec.components.bottom_navigation

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import com.bbca.bbcafullepisodes.R
import com.dravetec.components.bottom_navigation.model.BottomNavItemModel
import com.dravetec.components.bottom_navigation.model.BottomNavigationModel
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The tabs at the bottom of the app. Selecting a tab, by a tap or by selectItem, reports its item.
 */
class BottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.bottomNavigationStyle,
) : BottomNavigationView(context, attrs, defStyleAttr) {

    fun setUp(tag: String?, model: BottomNavigationModel, onItemSelected: (BottomNavItemModel) -> Unit) {
        // Clearing first lets setUp run again with a new model without stacking duplicate tabs.
        menu.clear()
        // The icon key is looked up as a drawable by name. A missing key or an unknown name gives
        // 0, which swaps in the placeholder icon.
        model.items.forEachIndexed { index, item ->
            val id = item.icon?.key?.let { resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
            // itemId becomes the menu id that the listener matches on. The index becomes the
            // order, so the tabs keep the model's order.
            menu.add(Menu.NONE, item.itemId, index, item.title)
                .setIcon(if (id != 0) id else R.drawable.components_icon_placeholder)
        }
        setOnItemSelectedListener { menuItem ->
            model.items.firstOrNull { it.itemId == menuItem.itemId }?.let(onItemSelected)
            // Returning true selects the tab even when no item matched, so no callback fires.
            true
        }
    }

    fun selectItem(itemId: Int) {
        selectedItemId = itemId
    }
}
